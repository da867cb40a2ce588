/*
 * Handles a chat creation event: the first argument is logged, filtered by an optional key, parsed
 * with the owner's Gson into NChatData and delivered through onChatCreated to the repository's
 * listeners.
 */
package app.socket.events

import android.util.Log
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import io.socket.emitter.Emitter

internal class ChatCreatedHandler(
    private val owner: SocketRepository,
    private val eventName: String,
    key: String?,
    private val repository: SocketRepository
) : Emitter.Listener {

    private val keyToFind: String? = key

    override fun call(vararg args: Any) {
        // An event with no arguments is logged and ignored.
        if (args.isEmpty()) {
            Log.e("HCSocketRepository", "$eventName: can't retrieve message")
            return
        }
        val arg = args[0].toString()
        Log.e("HCSocketRepository", "$eventName: $arg")

        val toParse = if (keyToFind != null) {
            // Only JSON objects are accepted here; a payload missing keyToFind yields null and no
            // listener is called.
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
            val chatData: NChatData = owner.gson.fromJson(toParse, object : TypeToken<NChatData>() {}.type)
            for (listener in repository.listeners) {
                // Null results from get() are skipped.
                listener.get()?.onChatCreated(chatData)
            }
        }
    }

}
