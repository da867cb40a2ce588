/*
 * Reports a 0-to-1 value on every scroll change: half the header height divided by twice the
 * scroll offset, clamped. A header of 200 with scrollY 100 gives 0.5.
 */
package app.animation

import android.view.View
import android.view.ViewTreeObserver

class ScrollProgressListener(
        private val scrollView: View,
        private val header: View,
        private val onProgress: ((progress: Float) -> Unit)?
) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        var progress = (header.height / 2).toFloat() / (scrollView.scrollY * 2)
        if (progress > 1f) {
            progress = 1f
        }
        if (progress < 0f) {
            progress = 0f
        }
        onProgress?.invoke(progress)
    }
}
