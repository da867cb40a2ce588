package app.socket.events

import android.util.Log
import com.synevik.library.repository.models.socket.new_api.onliner.SUserChanged
import io.socket.emitter.Emitter

/**
 * The customer's own record changed on the server (for example blocked or unblocked): handed to
 * onCustomerChanged of every listener.
 */
internal class CustomerChangedListener(
    private val owner: SocketRepository,
    private val eventName: String,
    key: String?,
    private val repository: SocketRepository
) : Emitter.Listener {

    override fun call(vararg args: Any) {
        if (args.isEmpty()) {
            Log.e("HCSocketRepository", "$eventName: can't retrieve message")
            return
        }
        val arg = args[0].toString()
        Log.d("HCSocketRepository", "$eventName: $arg")
        val changed = try {
            owner.gson.fromJson(arg, SUserChanged::class.java)
        } catch (e: Exception) {
            Log.e("HCSocketRepository", "$eventName: ${e.message}")
            return
        } ?: return
        repository.forEachListener { it.onCustomerChanged(changed) }
    }
}
