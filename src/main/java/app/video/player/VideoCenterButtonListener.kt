package app.video.player

import android.view.View
import app.ui.openUrl

/**
 * Opens the video in an app that plays it (or the browser).
 */
class VideoCenterButtonListener(private val player: VideoPlayer, private val link: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = player.context ?: v?.context ?: return
        context.openUrl(link)
    }
}
