package app.message.model

private val videoLinkPattern =
    Regex("^(?:https?://)?(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?v=|embed/|shorts/)|youtu\\.be/|vimeo\\.com/(?:video/)?)[\\w\\-]+\\S*$")

/**
 * True when the whole text is a YouTube or Vimeo video link.
 */
fun isVideoLink(text: String?): Boolean = text != null && text.trim().matches(videoLinkPattern)
