package app.socket.events

import android.util.Log
import io.socket.client.Socket
import io.socket.emitter.Emitter

/**
 * The customer's service socket reconnected: listeners may load what they missed meanwhile.
 */
internal class ServiceReconnectListener(private val socket: Socket, private val repository: SocketRepository) : Emitter.Listener {

    override fun call(vararg args: Any) {
        Log.d("HCSocketRepository", "service socket reconnected, connected: ${socket.connected()}")
        repository.connectionState = 2
        repository.forEachListener { it.onSocketReconnected() }
    }
}
