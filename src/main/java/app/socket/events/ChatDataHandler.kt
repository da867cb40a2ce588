/*
 * Parses a chat data event into NChatData and forwards it through onChatData to every non-null
 * listener of the repository, after logging the raw payload and applying the optional key filter.
 */
package app.socket.events

import android.util.Log
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import io.socket.emitter.Emitter

internal class ChatDataHandler(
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
        // Logged at error level under a fixed tag, even for well-formed payloads.
        Log.e("HCSocketRepository", "$eventName: $arg")

        val toParse = if (keyToFind != null) {
            val json = JsonParser.parseString(arg).asJsonObject
            // Only presence at the top level is checked; the full object is re-serialized for
            // parsing.
            if (json.has(keyToFind)) {
                json.toString()
            } else {
                null
            }
        } else {
            arg
        }

        if (toParse != null) {
            val nChatData: NChatData = owner.gson.fromJson(toParse, object : TypeToken<NChatData>() {}.type)
            for (listener in repository.listeners) {
                listener.get()?.onChatData(nChatData)
            }
        }
    }

}
