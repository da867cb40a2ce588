/*
 * Flattens a remote chat record into a mutable list row. The data constructor picks an id, derives
 * a sort time, wraps the customer and last message, and copies the status flags. The empty
 * constructor leaves every field at its default for callers to fill in. Equality compares only
 * what changes how a row looks, and ignores id, selection, hidden, closed and broadcast.
 */
package l.j.a.u.a.chat

import android.annotation.SuppressLint
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import app.models.message.Message

@SuppressLint("CheckResult")
class ChatItem {

    var id = 0

    var hidden = false
    var lastActivityTime = 0L
    var online = false
    var agentId: Int? = null
    var customer: CustomerInfo? = null
    var lastMessage: Message? = null
    /**
     * Stays -1 for items built with the empty constructor; the data constructor sets 0 when the
     * server sends no count.
     */
    var unreadCount = -1
    var selected: Boolean = false
    var lastCommunicatedAgentId: Int? = null
    var closed = false
    var broadcast = false
    /**
     * Insertion-ordered, so agent ids keep the order the server listed them and duplicates
     * collapse.
     */
    val communicatedAgentIds: MutableSet<Int> = LinkedHashSet()

    internal constructor(chat: NChatData) {
        // A zero id with a broadcast chat id present marks a broadcast, whose id then becomes the
        // row id; for example, id 0 with broadcastChatId 42 gives 42.
        this.id = if (chat.id == 0 && chat.broadcastChatId != null) {
            chat.broadcastChatId
        } else {
            chat.id
        }
        this.lastCommunicatedAgentId = chat.lastCommunicatedAgentId
        // The last message time wins, then heardFrom, then createdAt, so a chat with no messages
        // still sorts by when it was created.
        this.lastActivityTime = (chat.lastMessageAt?.timeMilliseconds ?: chat.heardFrom?.timeMilliseconds)
                ?: chat.createdAt.timeMilliseconds
        this.customer = CustomerInfo(chat.customer)
        this.lastMessage = if (chat.lastMessage != null) Message(chat.lastMessage) else null
        this.online = chat.customer.online ?: false
        this.unreadCount = chat.unreadMessagesCount ?: 0
        // status 5 marks a closed chat
        this.closed = chat.status == 5
        this.broadcast = chat.type == "broadcastChat"
        chat.communicatedAgents?.let {
            this.communicatedAgentIds.addAll(it)
        }
    }

    internal constructor() {}

    override fun equals(other: Any?): Boolean {
        return if (other !is ChatItem) false else (customer == other.customer && unreadCount == other.unreadCount && online == other.online && lastMessage == other.lastMessage && lastCommunicatedAgentId == other.lastCommunicatedAgentId && lastActivityTime == other.lastActivityTime)
    }
}
