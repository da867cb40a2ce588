/*
 * Delivers a newly received chat message: the first argument is logged, kept only if it has
 * keyToFind when one is given, parsed into NMessage and passed to onMessage on each listener.
 */
package app.socket.events

import android.util.Log
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.synevik.library.repository.models.remote.messages.NMessage
import io.socket.emitter.Emitter

internal class MessageNewHandler(
    private val owner: SocketRepository,
    private val eventName: String,
    key: String?,
    private val repository: SocketRepository
) : Emitter.Listener {

    private val keyToFind: String? = key

    override fun call(vararg args: Any) {
        // Without arguments there is nothing to parse, so the call ends after logging.
        if (args.isEmpty()) {
            Log.e("HCSocketRepository", "$eventName: can't retrieve message")
            return
        }
        val arg = args[0].toString()
        Log.e("HCSocketRepository", "$eventName: $arg")

        val toParse = if (keyToFind != null) {
            // Throws if the payload is not a JSON object, since asJsonObject is called
            // unconditionally in this branch.
            val json = JsonParser.parseString(arg).asJsonObject
            if (json.has(keyToFind)) {
                json.toString()
            } else {
                null
            }
        } else {
            arg
        }

        if (toParse != null) {
            val nMessage: NMessage = owner.gson.fromJson(toParse, object : TypeToken<NMessage>() {}.type)
            for (listener in repository.listeners) {
                listener.get()?.onMessage(nMessage)
            }
        }
    }

}
