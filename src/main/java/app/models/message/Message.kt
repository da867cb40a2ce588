package app.models.message

import com.synevik.library.repository.models.remote.messages.NMessage

/**
 * The last message of a chat, as the chat list shows it.
 */
class Message(
    val id: Int,
    val text: String?,
    val time: Long,
    val fromCustomer: Boolean,
    val agentId: Int?
) {

    constructor(delegate: NMessage) : this(
        delegate.id,
        delegate.text ?: delegate.fileData?.originalFilename,
        delegate.createdAt.timeMilliseconds,
        delegate.from == "customer",
        delegate.agent
    )

    constructor(other: Message) : this(other.id, other.text, other.time, other.fromCustomer, other.agentId)

    override fun equals(other: Any?): Boolean =
        other is Message && id == other.id && text == other.text && time == other.time

    override fun hashCode(): Int = id
}
