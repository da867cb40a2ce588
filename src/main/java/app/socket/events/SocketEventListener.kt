package app.socket.events

import android.util.Log
import io.socket.emitter.Emitter

/**
 * Reads an event's payload as the given type and hands it to every listener still referenced.
 */
internal class SocketEventListener<T>(
    private val repository: SocketRepository,
    private val eventName: String,
    private val type: Class<T>,
    private val dispatch: (SocketRepository.RegistryListener, T) -> Unit
) : Emitter.Listener {

    override fun call(vararg args: Any) {
        if (args.isEmpty()) {
            Log.e("HCSocketRepository", "$eventName: can't retrieve message")
            return
        }
        val arg = args[0].toString()
        Log.d("HCSocketRepository", "$eventName: $arg")
        val data = try {
            repository.gson.fromJson(arg, type)
        } catch (e: Exception) {
            Log.e("HCSocketRepository", "$eventName: ${e.message}")
            return
        } ?: return
        repository.forEachListener { dispatch(it, data) }
    }
}
