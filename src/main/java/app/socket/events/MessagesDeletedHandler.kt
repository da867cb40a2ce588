/*
 * Turns a deletion event into MessagesSocketDeleted and notifies each listener through
 * onMessagesDeleted, after logging the payload and applying the optional key filter.
 */
package app.socket.events

import android.util.Log
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.synevik.library.repository.models.socket.new_api.MessagesSocketDeleted
import io.socket.emitter.Emitter

internal class MessagesDeletedHandler(
    private val owner: SocketRepository,
    private val eventName: String,
    key: String?,
    private val repository: SocketRepository
) : Emitter.Listener {

    /**
     * Null means every payload is parsed as received; otherwise the key must appear at the top
     * level of a JSON object.
     */
    private val keyToFind: String? = key

    override fun call(vararg args: Any) {
        if (args.isEmpty()) {
            Log.e("HCSocketRepository", "$eventName: can't retrieve message")
            return
        }
        val arg = args[0].toString()
        Log.e("HCSocketRepository", "$eventName: $arg")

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
            // Gson comes from owner while listeners come from repository; the two constructor
            // arguments may be different SocketRepository instances.
            val messagesDeleted: MessagesSocketDeleted = owner.gson.fromJson(toParse, object : TypeToken<MessagesSocketDeleted>() {}.type)
            for (listener in repository.listeners) {
                listener.get()?.onMessagesDeleted(messagesDeleted)
            }
        }
    }

}
