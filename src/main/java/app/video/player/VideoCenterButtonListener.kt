package app.video.player

import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * Opens the video in an app that plays it (or the browser).
 */
class VideoCenterButtonListener(private val player: VideoPlayer, private val link: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = player.context ?: v?.context ?: return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
