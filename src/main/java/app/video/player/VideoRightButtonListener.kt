package app.video.player

import android.app.Dialog
import android.view.View

/**
 * Closes the video and opens its link in the browser.
 */
class VideoRightButtonListener(
    private val player: VideoPlayer,
    private val link: String,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        player.listener?.onOpenLink(link)
    }
}
