package app.chat.viewmodel.states

import app.models.messages.MessageModel

/**
 * A change of one message of the open chat.
 */
sealed class MessageEvent(val message: MessageModel) {
    class Added(message: MessageModel) : MessageEvent(message)
    class Updated(message: MessageModel) : MessageEvent(message)
    class Deleted(message: MessageModel) : MessageEvent(message)
}
