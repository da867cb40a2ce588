package app.socket.events

import android.util.Log
import io.socket.emitter.Emitter

/**
 * The onliner socket (re)connected: users' on- and offline events are followed again.
 */
internal class OnlinerConnectListener(private val repository: SocketRepository) : Emitter.Listener {

    override fun call(vararg args: Any) {
        Log.d("HCSocketRepository", "onliner socket connected")
        repository.onlinerSocket?.let { repository.subscribeOnliner(it) }
    }
}
