package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the chat's "com.synevik.sdk.ANDROID.customer" broadcasts; the chat is in the "chat_id"
 * extra (-1 when absent).
 */
abstract class BaseChatReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        onChatEvent(intent.getIntExtra("chat_id", -1))
    }

    abstract fun onChatEvent(chatId: Int)
}
