/*
 * Converts a socket event payload into an SChatChanged and passes it to each listener held by the
 * repository, after logging the raw text and optionally requiring a top-level key.
 */
package app.socket.events

import android.util.Log
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.synevik.library.repository.models.socket.new_api.SChatChanged
import io.socket.emitter.Emitter

internal class ChatChangedHandler(
    private val owner: SocketRepository,
    private val eventName: String,
    key: String?,
    private val repository: SocketRepository
) : Emitter.Listener {

    private val keyToFind: String? = key

    override fun call(vararg args: Any) {
        if (args.isEmpty()) {
            Log.e("HCSocketRepository", "$eventName: can't retrieve message")
            return
        }
        val arg = args[0].toString()
        Log.e("HCSocketRepository", "$eventName: $arg")

        // With a key set, the payload must be a JSON object; the whole object, not the value under
        // the key, is parsed, and payloads without the key are dropped.
        val toParse = if (keyToFind != null) {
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
            val chatChanged: SChatChanged = owner.gson.fromJson(toParse, object : TypeToken<SChatChanged>() {}.type)
            for (listener in repository.listeners) {
                // Entries whose get() returns null are skipped.
                listener.get()?.onChatChanged(chatChanged)
            }
        }
    }

}
