package app.message.type

/**
 * What a message shows, and whether the customer or an agent sent it.
 */
enum class MessageType {
    TEXT_CUSTOMER,
    TEXT_AGENT,
    FILE_CUSTOMER,
    FILE_AGENT,
    IMAGE_CUSTOMER,
    IMAGE_AGENT,
    VIDEO_CUSTOMER,
    VIDEO_AGENT,
    KB_CUSTOMER,
    KB_AGENT,
    SYSTEM;

    val isFile: Boolean
        get() = this == FILE_CUSTOMER || this == FILE_AGENT

    val isImage: Boolean
        get() = this == IMAGE_CUSTOMER || this == IMAGE_AGENT
}
