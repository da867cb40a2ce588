package app.socket.events

import android.util.Log
import io.socket.emitter.Emitter

/**
 * The customer's service socket connected.
 */
internal class ServiceConnectListener(private val repository: SocketRepository) : Emitter.Listener {

    override fun call(vararg args: Any) {
        Log.d("HCSocketRepository", "service socket connected")
        repository.connectionState = 2
    }
}
