/*
 * Processes message edit events, splitting them by the read flag: read edits are batched per chat
 * into a delayed ReadMessagesTask on the repository's read handler, while other edits go straight
 * to listeners through onMessageEdited. Payload logging and key filtering work as in the other
 * socket handlers.
 */
package app.socket.events

import android.util.Log
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.synevik.library.repository.models.socket.new_api.MessageSocketEdit
import chat.messages.read.ReadMessagesHandler
import io.socket.emitter.Emitter

internal class MessageEditHandler(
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
            val messageEdit: MessageSocketEdit = owner.gson.fromJson(toParse, object : TypeToken<MessageSocketEdit>() {}.type)
            // Read edits skip onMessageEdited entirely.
            if (messageEdit.read) {
                // Collect read message ids per chat and post the task again after the delay
                val readHandler = repository.readMessagesHandler
                val chat = messageEdit.chat
                val id = messageEdit.id
                // pendingTasks keeps one task per chat, so ids from several edits accumulate in
                // the same task until it runs.
                var task = readHandler.pendingTasks.get(chat)
                if (task == null) {
                    task = ReadMessagesHandler.ReadMessagesTask(chat, readHandler.listener, readHandler.removeItselfCallback)
                    readHandler.pendingTasks.put(chat, task)
                }
                task.messageIds.add(id)
                // Removing before reposting restarts the wait: if delayMillis were 500 and read
                // edits arrived at 0 ms and 200 ms, the task would run once at 700 ms holding both
                // ids.
                readHandler.handler.removeCallbacks(task)
                readHandler.handler.postDelayed(task, readHandler.delayMillis)
            } else {
                for (listener in repository.listeners) {
                    listener.get()?.onMessageEdited(messageEdit)
                }
            }
        }
    }

}
