/*
 * Parses a socket payload into an untyped value that is neither stored nor forwarded; the visible
 * effects are the log line and any parsing exception.
 */
package app.socket.events

import android.util.Log
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import io.socket.emitter.Emitter

internal class MessageParseHandler(
    private val owner: SocketRepository,
    private val eventName: String,
    key: String?
) : Emitter.Listener {

    private val keyToFind: String? = key

    override fun call(vararg args: Any) {
        if (args.isEmpty()) {
            Log.e("HCSocketRepository", "$eventName: can't retrieve message")
            return
        }
        val arg = args[0].toString()
        Log.e("HCSocketRepository", "$eventName: $arg")

        // A non-null key drops payloads that lack it at the top level before parsing.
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
            // With Any as the target type, Gson produces maps, lists or primitive values.
            owner.gson.fromJson<Any>(toParse, object : TypeToken<Any>() {}.type)
        }
    }

}
