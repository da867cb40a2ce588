/*
 * Works out where a spotlight should sit over a target view: its center, size and radius in window
 * coordinates. The center is shifted up by the status bar height unless the layout counts as
 * fullscreen. All values are set once in the constructor and read through internal fields. Without
 * a target, hasTarget is false and the geometry fields keep their zero defaults.
 */
package fancy.tutorial

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

class SpotlightParams(activity: Activity, focusShape: FocusShape, targetView: View?, radiusScale: Double, overlayStatusBar: Boolean) {
    internal var windowFlags: Int = 0
    internal var targetWidth: Int = 0
    internal var targetHeight: Int = 0
    internal var focusShape: FocusShape? = null
    internal var centerX: Int = 0
    internal var centerY: Int = 0
    internal var radius: Int = 0
    internal var hasTarget: Boolean = false

    init {
        //get the window flags for current activity
        windowFlags = activity.window.attributes.flags
        //status bar height
        val dm = DisplayMetrics()
        activity.windowManager.getDefaultDisplay().getMetrics(dm)
        val statusBar: Int
        if (!overlayStatusBar) {
            val resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android")
            statusBar = if (resourceId > 0) {
                activity.getResources().getDimensionPixelSize(resourceId)
            } else
                0
        } else
            statusBar = 0

        // The layout counts as fullscreen when the status bar is overlaid on Lollipop or later, or
        // when the window has FLAG_FULLSCREEN and the bar is not overlaid. In Kotlin, && binds
        // before ||.
        val fullscreen = overlayStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || windowFlags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0 && !overlayStatusBar

        if (targetView != null) {
            //calculate view dimension and position
            val statusBarHeight = if (fullscreen) 0 else run {
                val resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    activity.getResources().getDimensionPixelSize(resourceId)
                } else
                    0
            }
            val points = IntArray(2)
            targetView.getLocationInWindow(points)
            targetWidth = targetView.width
            targetHeight = targetView.height
            this.focusShape = focusShape
            centerX = points[0] + targetWidth / 2
            centerY = points[1] + targetHeight / 2 - statusBarHeight
            // The radius is half the target's diagonal times radiusScale. Example: a 200x100 view
            // at (40, 300), with a 60 px status bar and scale 1.5, gives centerX 140, centerY 290,
            // half-diagonal 111 and radius 166.
            val targetRadius = (Math.hypot(targetView.width.toDouble(), targetView.height.toDouble()) / 2).toInt()
            radius = (targetRadius * radiusScale).toInt()//our Spotlight can handle scale
            hasTarget = true
        } else {
            hasTarget = false
        }
    }
}
