/*
 * Sorts a message's text into a MessageType, split between the customer role and every other role.
 * Callers set the public flags and role first. They may call classifyMedia with a format to derive
 * the TIFF, SVG and image-type flags. resolveType then recomputes the image, SVG and video flags
 * from the text and returns the first case that matches.
 */
package app.message.model

import app.message.type.MessageType
import java.util.Locale

class MessageClassifier(private val text: String?) {

    //Message types
    var isHidden = false
    private var hasChatEvent = false
    var isImage = false
    var isTiff = false
    var isSvg = false
    var isImageType = false
    var isVideo = false
    var isKnowledgeBase = false
    var isFile = false
    var isRead = false
    var isPlainText = false

    private val imageUrlPattern = Regex("(?:\\!\\[[\\w ]+\\][\\(]?)?((?:http[s]?:\\/\\/)[^\\\\\\n\\s]+\\.(?:png|jpg|jpeg|gif|svg))[\\)]?[^,;\\s]*")
    private val svgUrlPattern = Regex("(?:\\!\\[[\\w ]+\\][\\(]?)?((?:http[s]?:\\/\\/)?[^\\\\\\n\\s]+\\.(?:svg))[\\)]?")

    var role = "customer"

    fun resolveType(): MessageType {

        // isPlainText skips every other check, so even event names stay text.
        if (isPlainText) {
            return if (role == "customer") MessageType.TEXT_CUSTOMER else MessageType.TEXT_AGENT
        }

        isImage = text?.matches(imageUrlPattern) ?: false
        isSvg = text?.matches(svgUrlPattern) ?: false
        isVideo = isVideoLink(text)
        // Text such as "chat_assigned" uppercases to CHAT_ASSIGNED and yields SYSTEM; unknown text
        // falls back to NONE.
        val chatEvent = if (text != null) {
            try {
                ChatEvent.valueOf(text.toUpperCase(Locale.ROOT))
            } catch (e: IllegalArgumentException) {
                ChatEvent.NONE
            }
        } else {
            ChatEvent.NONE
        }
        hasChatEvent = chatEvent != ChatEvent.NONE

        return when {
            text == null || isHidden -> MessageType.SYSTEM
            hasChatEvent -> MessageType.SYSTEM
            // Files count as files unless their format is an image and the text is not TIFF.
            isFile && (isImageType && isTiff || !isImageType) -> if (role == "customer") MessageType.FILE_CUSTOMER else MessageType.FILE_AGENT
            isImage || isSvg || isFile && isImageType && !isTiff -> if (role == "customer") MessageType.IMAGE_CUSTOMER else MessageType.IMAGE_AGENT
            isVideo -> if (role == "customer") MessageType.VIDEO_CUSTOMER else MessageType.VIDEO_AGENT
            isKnowledgeBase -> if (role == "customer") MessageType.KB_CUSTOMER else MessageType.KB_AGENT
            else -> if (role == "customer") MessageType.TEXT_CUSTOMER else MessageType.TEXT_AGENT
        }
    }

    fun classifyMedia(format: String?): MessageClassifier {
        isTiff = text?.contains("tiff") ?: false || text?.contains("tif") ?: false
        isSvg = text?.contains(".svg") ?: false
        // A raw format counts as an image only when the text names an .svg file.
        isImageType = format == "image" || format == "raw" && isSvg
        return this
    }
}
