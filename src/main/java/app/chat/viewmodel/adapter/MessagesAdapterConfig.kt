package app.chat.viewmodel.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.R
import app.message.type.MessageType
import app.utils.pool.ViewPoolHolder
import chat.ui.message.holder.FileMessageViewHolder
import chat.ui.message.holder.MessageViewHolder
import chat.ui.message.holder.TextMessageViewHolder
import com.synevik.library.core.options.design.HCChatAreaTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * What the messages adapter and its view pool share: the listener and theme of new bubbles, and
 * the pool that holds bubbles made in advance.
 */
class MessagesAdapterConfig : CoroutineScope {

    var listener: MessageActionListener? = null
    var viewPool: ViewPoolHolder? = null
    var chatAreaTheme = HCChatAreaTheme()

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    /**
     * Lets the pool keep as many bubbles of each type as are made in advance.
     */
    fun bind(viewPool: ViewPoolHolder) {
        for ((viewType, count) in PRELOAD) {
            viewPool.setMaxRecycledViews(viewType, count)
        }
    }

    fun createHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val listener = listener ?: throw IllegalStateException("No message listener")
        return if (viewType == VIEW_TYPE_FILE) {
            FileMessageViewHolder(inflater.inflate(R.layout.item_hc_message_file, parent, false), chatAreaTheme, listener)
        } else {
            TextMessageViewHolder(inflater.inflate(R.layout.item_hc_message_text, parent, false), chatAreaTheme, listener)
        }
    }

    companion object {
        const val VIEW_TYPE_TEXT = 1
        const val VIEW_TYPE_FILE = 2

        /** Bubbles of each type made before the list needs them. */
        val PRELOAD = mapOf(VIEW_TYPE_TEXT to 10, VIEW_TYPE_FILE to 3)

        fun viewTypeOf(type: MessageType): Int =
            if (type.isFile || type.isImage) VIEW_TYPE_FILE else VIEW_TYPE_TEXT
    }
}
