/*
 * MessageDto is the serialized message form kept in ChatHistory. It is built from a ChatMessage,
 * or empty, through one secondary constructor that sets every field. FileDto mirrors
 * ChatMessage.ChatFile without the local path.
 */
package chat.messages.model

import com.google.gson.annotations.SerializedName

class MessageDto {

    @SerializedName("text")
    var text: String?

    @SerializedName("markdownText")
    var markdownText: String?

    @SerializedName("emailText")
    var emailText: String?

    @SerializedName("htmlText")
    var htmlText: String?

    @SerializedName("subject")
    var subject: String?

    @SerializedName("type")
    var type: String

    @SerializedName("from")
    var from: String

    @SerializedName("createdAt")
    var createdAt: String

    @SerializedName("notifyByEmail")
    var notifyByEmail: Boolean

    @SerializedName("file")
    var file: FileDto?

    @SerializedName("cid")
    var clientId: String

    /**
     * Uses the same defaults as ChatMessage ("" type, "agent" sender, "" time, no email), except
     * that clientId is an empty string rather than a fresh UUID.
     */
    constructor() : this(null, null, null, null, null, "", "agent", "", false, null, "")

    /**
     * The message's time becomes createdAt. A non-null file is converted to a FileDto, and a null
     * file stays null.
     */
    constructor(message: ChatMessage) : this(
        text = message.text,
        markdownText = message.markdownText,
        emailText = message.emailText,
        htmlText = message.htmlText,
        subject = message.subject,
        type = message.type,
        from = message.from,
        createdAt = message.time,
        notifyByEmail = message.notifyByEmail,
        file = message.file?.let { FileDto(it) },
        clientId = message.clientId
    )

    /**
     * The class has no primary constructor, so every path ends here to give each non-null field
     * its value.
     */
    constructor(
        text: String?,
        markdownText: String?,
        emailText: String?,
        htmlText: String?,
        subject: String?,
        type: String,
        from: String,
        createdAt: String,
        notifyByEmail: Boolean,
        file: FileDto?,
        clientId: String
    ) {
        this.text = text
        this.markdownText = markdownText
        this.emailText = emailText
        this.htmlText = htmlText
        this.subject = subject
        this.type = type
        this.from = from
        this.createdAt = createdAt
        this.notifyByEmail = notifyByEmail
        this.file = file
        this.clientId = clientId
    }

    /**
     * Has the same five serialized names as ChatFile, so both types map the same file JSON.
     */
    class FileDto {
        @SerializedName("cdn_name")
        val cdnName: String?

        @SerializedName("extension")
        val extension: String?

        @SerializedName("original_filename")
        val originalFilename: String?

        @SerializedName("size")
        val size: Long?

        @SerializedName("resource_type")
        val resourceType: String?

        constructor() {
            this.cdnName = null
            this.extension = null
            this.originalFilename = null
            this.size = null
            this.resourceType = null
        }

        /**
         * localPath is not copied, so a file's local path never reaches the DTO.
         */
        constructor(file: ChatMessage.ChatFile) {
            this.cdnName = file.cdnName
            this.extension = file.extension
            this.originalFilename = file.originalFilename
            this.size = file.size
            this.resourceType = file.resourceType
        }
    }

}
