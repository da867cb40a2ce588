/*
 * Holds pending read-report tasks in a SparseArray keyed by conversation id. When a task runs, it
 * passes its collected message ids to the listener and then removes itself from the array through
 * removeItselfCallback.
 */
package chat.messages.read

import android.os.Handler
import android.util.SparseArray
import app.util.logDebug

class ReadMessagesHandler(
    val delayMillis: Long = 300L,
    val listener: ReadMessagesListener,
) {
    val handler = Handler()
    val pendingTasks = SparseArray<ReadMessagesTask>()
    /**
     * Any exception thrown while removing is swallowed, so a task's run never fails at this step.
     */
    val removeItselfCallback: (Int) -> Unit = { id ->
        try { pendingTasks.remove(id) }
        catch (e: Exception) {}
    }

    class ReadMessagesTask(
        val conversationId: Int,
        val listener: ReadMessagesListener,
        val removeItselfCallback: (Int) -> Unit
    ) : Runnable {

        val messageIds = mutableListOf<Int>()

        override fun run() {
            listener.onMessagesSent(conversationId, messageIds)
            // Removal happens after the listener call, so the task stays in pendingTasks until its
            // ids have been reported.
            removeItselfCallback.invoke(conversationId)
            logDebug("HCReadMessagesHandler", "messagesSent: $conversationId, ids: $messageIds")
        }
    }

    interface ReadMessagesListener {
        fun onMessagesSent(
            conversationId: Int,
            ids: MutableList<Int>
        )
    }
}
