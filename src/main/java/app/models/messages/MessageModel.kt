package app.models.messages

import app.message.model.MessageClassifier
import app.message.type.MessageType
import chat.messages.model.ChatMessage
import com.synevik.library.repository.models.remote.messages.NMessage

/**
 * A message as the chat screen shows it.
 */
class MessageModel() {

    enum class MessageSender {
        CUSTOMER,
        AGENT,
        SYSTEM
    }

    class Part {
        /**
         * Kinds of link a message can hold; a click on one is reported with its kind.
         */
        enum class LinkType {
            URL,
            PHONE,
            EMAIL,
            VIDEO,
            KNOWLEDGE_BASE
        }
    }

    /**
     * A file on the server: where it is and its name.
     */
    class Upload(val url: String?, val originalUrl: String?, val name: String?)

    /**
     * A file still being uploaded from the device.
     */
    class UploadInfo(val fileName: String?, val localPath: String?)

    class GroupInfo {
        var isNameHidden = false
    }

    var id = 0
    var clientId: String? = null
    var chatId = 0
    var text: String? = null
    var sender = MessageSender.SYSTEM
    var type = MessageType.SYSTEM

    /**
     * The agent who wrote it; null for the customer's own messages.
     */
    var customerId: Int? = null
    var createdAt = 0L

    /**
     * 0 while the message waits to be sent.
     */
    var status = 1
    var isRead = false
    var isUpdated = false
    var isPending = false
    var isUploading = false
    var upload: Upload? = null
    var uploadInfo: UploadInfo? = null
    var fileUrl: String? = null
    var imageUrl: String? = null
    var position = MessagePosition.SINGLE
    var groupInfo = GroupInfo()

    val time: Long
        get() = createdAt

    val isIncoming: Boolean
        get() = sender == MessageSender.AGENT

    val isOutgoing: Boolean
        get() = sender == MessageSender.CUSTOMER

    val isSystem: Boolean
        get() = type == MessageType.SYSTEM

    constructor(other: MessageModel) : this() {
        id = other.id
        clientId = other.clientId
        chatId = other.chatId
        text = other.text
        sender = other.sender
        type = other.type
        customerId = other.customerId
        createdAt = other.createdAt
        status = other.status
        isRead = other.isRead
        isUpdated = other.isUpdated
        isPending = other.isPending
        isUploading = other.isUploading
        upload = other.upload
        uploadInfo = other.uploadInfo
        fileUrl = other.fileUrl
        imageUrl = other.imageUrl
        position = other.position
        groupInfo = other.groupInfo
    }

    /**
     * The customer's message that MessageSender has created and not yet sent.
     */
    constructor(message: ChatMessage) : this() {
        clientId = message.clientId
        chatId = message.serverIndex
        text = message.text
        sender = MessageSender.CUSTOMER
        createdAt = message.localTime
        status = 0
        isPending = true
        val file = message.file
        type = when {
            file == null -> MessageType.TEXT_CUSTOMER
            file.resourceType == "image" -> MessageType.IMAGE_CUSTOMER
            else -> MessageType.FILE_CUSTOMER
        }
        if (file != null) {
            uploadInfo = UploadInfo(file.originalFilename, file.localPath)
            isUploading = true
        }
    }

    /**
     * A message from the chat server; its type follows its text and file (MessageClassifier).
     */
    constructor(message: NMessage) : this() {
        id = message.id
        clientId = message.clientId
        chatId = if (message.chat != 0) message.chat else message.broadcastChat
        text = message.text
        sender = when (message.from) {
            "customer" -> MessageSender.CUSTOMER
            "agent" -> MessageSender.AGENT
            else -> MessageSender.SYSTEM
        }
        customerId = if (sender == MessageSender.AGENT) message.agent else null
        createdAt = message.createdAt.timeMilliseconds
        isRead = message.read
        isUpdated = message.edited
        val file = message.fileData
        if (file != null) {
            upload = Upload(file.url, file.url, file.originalFilename)
            fileUrl = file.url
            text = text ?: file.originalFilename
        }
        val classifier = MessageClassifier(if (file != null) file.originalFilename else message.text).apply {
            isFile = file != null
            role = if (sender == MessageSender.CUSTOMER) "customer" else "agent"
        }.classifyMedia(file?.resourceType)
        type = if (sender == MessageSender.SYSTEM) MessageType.SYSTEM else classifier.resolveType()
        if (type.isImage) imageUrl = file?.url ?: message.text
    }
}
