/*
 * Polls every 200 ms until cancelled. Whenever the sender reports a network connection and has
 * queued messages, it enqueues the head message and then removes it from the queue.
 */
package chat.messages.model

internal suspend fun waitForNetwork(messageSender: MessageSender) {
    startNetworkListener(0L, 200L) {
        if (messageSender.hasNetworkConnection() && messageSender.getMessageQueue().isNotEmpty()) {
            messageSender.enqueueMessage(messageSender.getMessageQueue()[0])
            messageSender.getMessageQueue().removeAt(0)
        }
    }
}
