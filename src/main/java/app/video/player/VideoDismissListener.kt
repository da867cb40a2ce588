/*
 * Clears VideoPlayer's shared showing flag whenever a video dialog closes.
 */
package app.video.player

import android.content.DialogInterface

object VideoDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        VideoPlayer.isShowing = false
    }
}
