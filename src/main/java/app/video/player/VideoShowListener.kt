/*
 * Sets the shared VideoPlayer.isShowing flag when a dialog appears on screen.
 */
package app.video.player

import android.content.DialogInterface

object VideoShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        VideoPlayer.isShowing = true
    }
}
