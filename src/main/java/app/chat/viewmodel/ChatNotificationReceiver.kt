package app.chat.viewmodel

import app.receivers.BaseChatReceiver

/**
 * A push about the chat that is open on screen: the chat is marked read, as its new message shows
 * at once.
 */
class ChatNotificationReceiver(private val fragment: ChatFragment) : BaseChatReceiver() {
    override fun onChatEvent(chatId: Int) {
        val viewModel = fragment.chatViewModel
        if (chatId == viewModel.chatId) viewModel.markChatAsRead()
    }
}
