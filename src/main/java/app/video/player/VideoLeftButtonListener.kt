/*
 * Dismissing the dialog on click also runs any dismiss listener set on that dialog.
 */
package app.video.player

import android.app.Dialog
import android.view.View

/**
 * Closes the video.
 */
class VideoLeftButtonListener(private val player: VideoPlayer, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
