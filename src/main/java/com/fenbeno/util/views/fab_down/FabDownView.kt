package com.fenbeno.util.views.fab_down

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.hide
import app.ui.show as makeVisible
import app.ui.rotateArrow
import app.ui.setVisible as visibleOrGone
import fab.animation.FabDownAnimationListener
import com.fenbeno.R

class FabDownView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var visible: Boolean = false
    private var number = 0

    private var directionDown = true

    var isAnimating = false

    init {
        LinearLayout.inflate(context, R.layout.layout_fab_down, this)
        hide()
    }

    fun show() {
        // Repeated calls while shown or mid-animation are ignored, so the scale never restarts
        // from zero.
        if (isVisible || isAnimating) {
            return
        }
        makeVisible()
        scaleX = 0f
        scaleY = 0f
        animate()
                .scaleY(1f)
                .scaleX(1f)
                .setDuration(200)
                .setListener(FabDownAnimationListener(this, {
                    this.visible = true
                }))
                .start()
    }

    /**
     * True while the arrow points down, so a click goes to the end of the content; false once
     * updateDirection has turned it up.
     */
    val isExpanded: Boolean
        get() = directionDown

    /**
     * Shows the button as show() does, or shrinks it away and then hides it. Calls made while an
     * animation runs are ignored.
     */
    fun changeVisibility(show: Boolean) {
        if (show) {
            show()
            return
        }
        if (!isVisible || isAnimating) {
            return
        }
        animate()
                .scaleY(0f)
                .scaleX(0f)
                .setDuration(200)
                .setListener(FabDownAnimationListener(this, {
                    this.visible = false
                    hide()
                }))
                .start()
    }

    fun updateDirection(newDirection: Boolean?) {
        // A null argument toggles the current direction.
        val newDir = newDirection ?: !this.directionDown
        directionDown = newDir

        // The arrow is rotated when the direction is up.
        findViewById<AppCompatImageButton>(R.id.fab_button).rotateArrow(!directionDown, true)
    }

    /**
     * This changes only the stored direction, without rotating the arrow. A later
     * updateDirection(null) toggles from this value.
     */
    fun setDirectionDown(newDirection: Boolean) {
        this.directionDown = newDirection
    }

    fun setNumber(number: Int) {
        this.number = number

        // The badge is hidden for zero or negative counts, but its text is still set.
        findViewById<TextView>(R.id.fab_batch).visibleOrGone(this.number > 0)
        findViewById<TextView>(R.id.fab_batch).text = number.toString()
    }

    /**
     * The button shows while the list is scrolled away from its start (the newest message of the
     * reversed chat list) and hides at the start.
     */
    fun attach(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                changeVisibility(manager.findFirstVisibleItemPosition() > 2)
            }
        })
    }

    fun setIconColor(color: Int) {
        findViewById<AppCompatImageButton>(R.id.fab_button).setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Clicks go to the inner button, not to the whole layout.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        findViewById<AppCompatImageButton>(R.id.fab_button).setOnClickListener(listener)
    }
}
