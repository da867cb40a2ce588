/*
 * Hides the activity's floating date label when the list settles and on every scroll step of 30
 * pixels or less vertically. Only steps larger than 30 pixels skip the hide call.
 */
package app.ui.media.details

import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.ui.screens.filepicker.media.MediaDetailsActivity
import kotlin.math.abs

class MediaRecyclerScrollListener(private val activity: MediaDetailsActivity) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerview: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.hideFabDate()
        }
    }

    override fun onScrolled(recyclerview: RecyclerView, dx: Int, dy: Int) {
        if (abs(dy) <= 30) {
            activity.hideFabDate()
        }
    }
}
