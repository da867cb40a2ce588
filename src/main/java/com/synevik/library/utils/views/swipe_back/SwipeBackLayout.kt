package com.synevik.library.utils.views.swipe_back

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs

/**
 * A layout whose (single) content can be dragged away from an edge to leave the screen: released
 * past a quarter of the layout, or flung, the content slides out and the activity finishes;
 * otherwise it slides back. Direction.VERTICAL drags up or down, HORIZONTAL left or right, EDGE
 * only from the drag edge.
 */
class SwipeBackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    enum class DragEdge { LEFT, TOP, RIGHT, BOTTOM }

    enum class Direction { EDGE, VERTICAL, HORIZONTAL }

    interface OnSwipeBackListener {
        /** fractionAnchor: share of the release distance dragged; fractionScreen: share of the layout. */
        fun onViewPositionChanged(fractionAnchor: Float, fractionScreen: Float) {
        }
    }

    // Touch positions of the last two events and the step between them (SwipeBackTouchListener).
    var lastX = 0f
    var lastY = 0f
    var newX = 0f
    var newY = 0f
    var offsetX = 0f
    var offsetY = 0f

    private var dragEdge = DragEdge.TOP
    private var direction = Direction.EDGE
    private var enablePullToBack = true
    private var listener: OnSwipeBackListener? = null
    private var content: View? = null
    private var dragOffset = 0
    private val dragHelper = ViewDragHelper.create(this, 1f, DragCallback())

    fun getDragEdge(): DragEdge = dragEdge

    fun setDragEdge(edge: DragEdge) {
        dragEdge = edge
    }

    fun setDragDirectMode(direction: Direction) {
        this.direction = direction
        if (direction == Direction.VERTICAL && dragEdge != DragEdge.BOTTOM) dragEdge = DragEdge.TOP
        if (direction == Direction.HORIZONTAL && dragEdge != DragEdge.RIGHT) dragEdge = DragEdge.LEFT
    }

    fun setEnablePullToBack(enable: Boolean) {
        enablePullToBack = enable
    }

    fun setOnSwipeBackListener(listener: OnSwipeBackListener?) {
        this.listener = listener
    }

    private val isVertical
        get() = direction == Direction.VERTICAL ||
            (direction == Direction.EDGE && (dragEdge == DragEdge.TOP || dragEdge == DragEdge.BOTTOM))

    private val releaseDistance get() = (if (isVertical) height else width) / 4f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        content = if (childCount > 0) getChildAt(0) else null
        content?.measure(
            MeasureSpec.makeMeasureSpec(measuredWidth - paddingLeft - paddingRight, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight - paddingTop - paddingBottom, MeasureSpec.EXACTLY)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val child = content ?: return
        val left = paddingLeft + if (isVertical) 0 else dragOffset
        val top = paddingTop + if (isVertical) dragOffset else 0
        child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!enablePullToBack || !isEnabled) return false
        return try {
            dragHelper.shouldInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enablePullToBack) return false
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }

    private fun finishActivity() {
        (context as? Activity)?.run {
            finish()
            overridePendingTransition(0, 0)
        }
    }

    private inner class DragCallback : ViewDragHelper.Callback() {

        override fun tryCaptureView(child: View, pointerId: Int) = child === content && enablePullToBack

        override fun getViewVerticalDragRange(child: View) = if (isVertical) height else 0

        override fun getViewHorizontalDragRange(child: View) = if (isVertical) 0 else width

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            if (!isVertical) return paddingTop
            return when {
                direction == Direction.VERTICAL -> top.coerceIn(-height, height)
                dragEdge == DragEdge.TOP -> top.coerceIn(paddingTop, height)
                else -> top.coerceIn(-height, paddingTop)
            }
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            if (isVertical) return paddingLeft
            return when {
                direction == Direction.HORIZONTAL -> left.coerceIn(-width, width)
                dragEdge == DragEdge.LEFT -> left.coerceIn(paddingLeft, width)
                else -> left.coerceIn(-width, paddingLeft)
            }
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            dragOffset = if (isVertical) top - paddingTop else left - paddingLeft
            val distance = abs(dragOffset).toFloat()
            val size = (if (isVertical) height else width).toFloat().coerceAtLeast(1f)
            listener?.onViewPositionChanged((distance / releaseDistance).coerceAtMost(1f), distance / size)
            if (distance >= size) finishActivity()
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val velocity = if (isVertical) yvel else xvel
            val fling = abs(velocity) > dragHelper.minVelocity * 8 && velocity * dragOffset > 0
            val finalOffset = if (abs(dragOffset) >= releaseDistance || fling) {
                if (dragOffset >= 0) (if (isVertical) height else width) else -(if (isVertical) height else width)
            } else {
                0
            }
            val settled = if (isVertical) {
                dragHelper.settleCapturedViewAt(paddingLeft, paddingTop + finalOffset)
            } else {
                dragHelper.settleCapturedViewAt(paddingLeft + finalOffset, paddingTop)
            }
            if (settled) ViewCompat.postInvalidateOnAnimation(this@SwipeBackLayout)
        }
    }
}
