/*
 * Mutable per-page geometry that VisiblePagesTracker overwrites in place on each scroll event.
 */
package app.ui.pager

import android.view.View

data class VisiblePageState(
        var index: Int,
        var view: View,
        var viewCenterX: Int,
        var distanceToSettledPixels: Int,
        var distanceToSettled: Float
)
