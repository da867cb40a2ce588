package app.socket.events

import android.util.Log
import io.socket.emitter.Emitter

/**
 * The server ended the customer's session: every listener hears onLogout.
 */
internal class CustomerLogoutListener(
    private val owner: SocketRepository,
    private val eventName: String,
    key: String?,
    private val repository: SocketRepository
) : Emitter.Listener {

    override fun call(vararg args: Any) {
        Log.d("HCSocketRepository", "$eventName: ${args.firstOrNull()}")
        repository.forEachListener { it.onLogout() }
    }
}
