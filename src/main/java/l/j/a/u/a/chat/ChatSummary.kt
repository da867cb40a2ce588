/*
 * Holds the summary view of one remote chat: customer, status, rating, online flag and
 * communicated agent ids. It also keeps a private last message and time, which only the data
 * constructor sets.
 */
package l.j.a.u.a.chat

import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import app.models.message.Message

class ChatSummary internal constructor() {

    var customer = CustomerInfo()
    val communicatedAgentIds: MutableSet<Int> = LinkedHashSet()
    var status = 0
    var rating: Int? = null

    private var lastMessage: Message? = null
    private var timeMilliseconds: Long = 0L
    var online = false

    internal constructor(chat: NChatData) : this() {
        // Unlike ChatItem, heardFrom takes precedence over lastMessageAt here; createdAt is the
        // fallback when both are null.
        this.timeMilliseconds = (chat.heardFrom ?: chat.lastMessageAt)?.timeMilliseconds
                ?: chat.createdAt.timeMilliseconds

        this.status = chat.status
        this.lastMessage = chat.lastMessage?.let { Message(chat.lastMessage) }
        this.customer = CustomerInfo(chat.customer)
        this.rating = chat.rating
        this.online = chat.customer.online ?: false
        chat.communicatedAgents?.let {
            this.communicatedAgentIds.addAll(it)
        }
    }
}
