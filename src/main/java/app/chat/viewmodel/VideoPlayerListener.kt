package app.chat.viewmodel

import app.video.player.VideoPlayer

/**
 * Opens the video's link in the browser when the customer asks for it from the player.
 */
class VideoPlayerListener(private val fragment: ChatFragment) : VideoPlayer.Listener {
    override fun onOpenLink(url: String?) {
        fragment.openLinkInBrowser(url)
    }
}
