/*
 * Both touch handlers share startY, pulling and pullDistance. onInterceptTouchEvent takes a
 * gesture away from the children, and onTouchEvent starts one that no child took. After that,
 * every move and release goes through the one path in onTouchEvent. isRefreshing blocks new pulls
 * from a release past triggerDistance until stopRefreshing clears it. The spinner is added after
 * inflation, and content() finds the moved view by skipping it.
 */
package com.fenbeno.util.views.swipe_refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Pull-to-refresh container: dragging the content down while it is scrolled to the top moves it
 * down; releasing it past the threshold shows a spinner and calls onRefresh until stopRefreshing
 * or finishRefresh is called.
 */
class SHSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Pull states handed to the listener's pull callbacks. */
    companion object {
        const val NOT_OVER_TRIGGER_POINT = 1
        const val OVER_TRIGGER_POINT = 2
        const val START = 3
    }

    /**
     * Only onRefresh has no default body, so a listener needs to implement just that.
     */
    interface OnRefreshListener {
        fun onRefresh()
        fun onStart() {}
        fun onPull(fl: Float, mTop: Int) {}
        fun onRelease(fl: Float, mTop: Int) {}
        fun onLoadMore() {}
        fun onRefreshPullStateChanged(percent: Float, state: Int) {}
        fun onLoadMorePullStateChanged(percent: Float, state: Int) {}
    }

    private var listener: OnRefreshListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * 64dp in pixels. At density 2.0 this is 128px, and since onTouchEvent halves the finger
     * travel, the finger must move 256px to reach it.
     */
    private val triggerDistance = 64 * resources.displayMetrics.density
    private val progress = ProgressBar(context).apply { visibility = View.GONE }
    private var startY = 0f
    private var pulling = false
    private var pullDistance = 0f

    var isRefreshing = false
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        // 36dp square at the top centre, in the gap the content leaves when it is held down by
        // triggerDistance.
        val size = (36 * resources.displayMetrics.density).toInt()
        addView(progress, LayoutParams(size, size, Gravity.CENTER_HORIZONTAL or Gravity.TOP))
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        this.listener = listener
    }

    /**
     * Also runs for a release under the threshold or a cancel; it clears the pull and eases the
     * content back to 0 over 200ms.
     */
    fun stopRefreshing() {
        isRefreshing = false
        pullDistance = 0f
        progress.visibility = View.GONE
        content()?.animate()?.translationY(0f)?.setDuration(200)?.start()
    }

    fun finishRefresh() = stopRefreshing()

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While refreshing, or while any shown descendant can still scroll up, the gesture stays
        // with the children.
        if (!isEnabled || isRefreshing || canScrollUp(this)) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startY = ev.y
                pulling = false
            }
            // Only a downward move beyond touchSlop counts. Returning true then takes the rest of
            // the gesture from the child.
            MotionEvent.ACTION_MOVE -> if (ev.y - startY > touchSlop) {
                pulling = true
                listener?.onStart()
            }
        }
        return pulling
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // A touch no child took comes here from its start, without passing the intercept check.
        if (!pulling) {
            if (!isEnabled || isRefreshing || canScrollUp(this)) return super.onTouchEvent(ev)
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> startY = ev.y
                MotionEvent.ACTION_MOVE -> if (ev.y - startY > touchSlop) {
                    pulling = true
                    listener?.onStart()
                }
            }
            // Returning true on ACTION_DOWN keeps this gesture's later events coming here until
            // the slop is passed.
            if (!pulling) return true
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Half the finger travel, never negative: a 300px drag down gives 150, and a drag
                // back above startY gives 0.
                pullDistance = ((ev.y - startY) / 2).coerceAtLeast(0f)
                content()?.translationY = pullDistance
                val percent = pullDistance / triggerDistance
                // With triggerDistance 128px, a pullDistance of 150 gives percent of about 1.17,
                // so the state is OVER_TRIGGER_POINT.
                val state = if (percent >= 1f) OVER_TRIGGER_POINT else NOT_OVER_TRIGGER_POINT
                listener?.onPull(percent, pullDistance.toInt())
                listener?.onRefreshPullStateChanged(percent, state)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                pulling = false
                val percent = pullDistance / triggerDistance
                listener?.onRelease(percent, pullDistance.toInt())
                // A cancel never starts a refresh, even past the threshold.
                if (percent >= 1f && ev.actionMasked == MotionEvent.ACTION_UP) {
                    isRefreshing = true
                    progress.visibility = View.VISIBLE
                    progress.bringToFront()
                    // The content stays held down by triggerDistance until stopRefreshing moves it
                    // back.
                    content()?.animate()?.translationY(triggerDistance)?.setDuration(200)?.start()
                    listener?.onRefreshPullStateChanged(1f, START)
                    listener?.onRefresh()
                } else {
                    stopRefreshing()
                }
            }
        }
        return true
    }

    private fun content(): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== progress }

    /** True when any shown view inside can still scroll up, so the touch belongs to it. */
    private fun canScrollUp(view: View): Boolean {
        // The layout itself and hidden views are skipped; the walk is depth-first and stops at the
        // first view that can scroll up.
        if (view !== this && view.visibility == View.VISIBLE && view.canScrollVertically(-1)) return true
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                if (canScrollUp(view.getChildAt(i))) return true
            }
        }
        return false
    }
}
