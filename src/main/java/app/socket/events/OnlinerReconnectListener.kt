package app.socket.events

import android.util.Log
import io.socket.client.Socket
import io.socket.emitter.Emitter

/**
 * The onliner socket reconnected: users' on- and offline events are followed again.
 */
internal class OnlinerReconnectListener(private val socket: Socket, private val repository: SocketRepository) : Emitter.Listener {

    override fun call(vararg args: Any) {
        Log.d("HCSocketRepository", "onliner socket reconnected")
        repository.subscribeOnliner(socket)
    }
}
