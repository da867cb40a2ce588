/*
 * Keeps the chats sorted by lastActivityTime, latest first. setItems sorts a whole list, while
 * updateItem drops a chat by id and inserts it again at its place. Each row asks the agentOf
 * function for its agent and hands taps to onChatClick; both come from the creator.
 */
package app.chats.request

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.goodayapps.widget.AvatarView
import l.j.a.u.a.chat.ChatItem
import l.j.a.u.a.chat.CustomerInfo
import lib.common.helpers.core.extensions.views.avatarImage
import lib.common.helpers.core.extensions.views.setAvatar
import app.utils.extensions.setVisible

/**
 * The customer's chats, the latest activity first; each row names the chat's agent and shows its
 * last message, time and unread count.
 */
internal class ChatsListAdapter(
    private val agentOf: (ChatItem) -> CustomerInfo?,
    private val onChatClick: (ChatItem) -> Unit
) : RecyclerView.Adapter<ChatsListAdapter.ChatHolder>() {

    /**
     * Kept sorted latest first only when it is changed through setItems and updateItem.
     */
    val items = mutableListOf<ChatItem>()

    fun setItems(chats: List<ChatItem>) {
        items.clear()
        items.addAll(chats.sortedByDescending { it.lastActivityTime })
        notifyDataSetChanged()
    }

    /**
     * A new or changed chat goes to its place by time; a deleted one (removed) leaves the list.
     */
    fun updateItem(chat: ChatItem, removed: Boolean) {
        // Removing by id first keeps one row per chat, even when its time has changed.
        items.removeAll { it.id == chat.id }
        if (!removed) {
            // The chat goes before the first strictly older one, so it goes after chats with the
            // same time. Example: times 9, 5, 2 plus a new 5 give 9, 5, 5, 2; with no older chat
            // it goes at the end.
            val index = items.indexOfFirst { it.lastActivityTime < chat.lastActivityTime }
            items.add(if (index < 0) items.size else index, chat)
        }
        // The whole list is redrawn because the chat may have moved.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChatHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hc_chat, parent, false))

    override fun onBindViewHolder(holder: ChatHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ChatHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val avatar: AvatarView = view.findViewById(R.id.hc_chat_avatar)
        private val title: TextView = view.findViewById(R.id.hc_chat_title)
        private val lastMessage: TextView = view.findViewById(R.id.hc_chat_last_message)
        private val time: TextView = view.findViewById(R.id.hc_chat_time)
        private val unread: TextView = view.findViewById(R.id.hc_chat_unread)

        fun bind(chat: ChatItem) {
            val agent = agentOf(chat)
            title.text = agent?.name ?: itemView.context.getString(R.string.hc_chats_support)
            // Without an agent the row shows "?" and a colour from CustomerInfo.pickAvatarColor
            // for the chat id.
            avatar.setAvatar(avatarImage(0, agent?.avatarUrl), agent?.initials ?: "?", agent?.color ?: CustomerInfo.pickAvatarColor(chat.id))
            lastMessage.text = chat.lastMessage?.text
            // A time of 0 or less shows no time; otherwise the time is relative to now.
            time.text = if (chat.lastActivityTime > 0) DateUtils.getRelativeTimeSpanString(chat.lastActivityTime) else null
            // The badge is hidden at zero, though its text is still set.
            unread.setVisible(chat.unreadCount > 0)
            unread.text = chat.unreadCount.toString()
            // The listener is set again on every bind, so a reused row opens the chat it shows
            // now.
            itemView.setOnClickListener { onChatClick(chat) }
        }
    }
}
