/*
 * showView and hideView run only when SnackbarManager calls managerCallback. Each reports back
 * when its 250ms fade ends: onShown after fading in, and onDismissed after the layout is removed.
 * The same snackbarLayout is reused for every show.
 */
package com.fenbeno.util.views.topsnackbar

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.app.util.views.snackbar.SnackbarManager

/**
 * A message bar shown at the top of parent. SnackbarManager queues it through managerCallback:
 * it is added to parent when shown and removed when dismissed (timeout after duration).
 */
class TSnackbar(private val parent: ViewGroup?) {

    /**
     * Built from parent's context at construction, so a null parent throws here.
     */
    val snackbarLayout = SnackbarLayout(parent!!.context)

    /** -1 short, -2 until dismissed, or a time in milliseconds. */
    var duration: Int = -1

    val managerCallback: SnackbarManager.Callback = object : SnackbarManager.Callback {
        override fun show() {
            showView()
        }

        override fun dismiss(event: Int) {
            hideView()
        }
    }

    private fun showView() {
        // addView throws for a view that already has a parent, so the layout is added only when
        // detached.
        if (snackbarLayout.parent == null) {
            parent?.addView(
                snackbarLayout,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
        // The fade always starts from transparent, even when the layout was still attached.
        snackbarLayout.alpha = 0f
        snackbarLayout.animate().alpha(1f).setDuration(250)
            .withEndAction { SnackbarManager.getInstance().onShown(managerCallback) }
            .start()
    }

    private fun hideView() {
        snackbarLayout.animate().alpha(0f).setDuration(250)
            .withEndAction {
                parent?.removeView(snackbarLayout)
                // This is reported only after removal, so the manager's next message does not
                // overlap this one.
                SnackbarManager.getInstance().onDismissed(managerCallback)
            }
            .start()
    }

    class SnackbarLayout(context: Context) : LinearLayout(context) {

        val messageView = TextView(context)

        init {
            val padding = (16 * resources.displayMetrics.density).toInt()
            setBackgroundColor(Color.parseColor("#323232"))
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            messageView.setTextColor(Color.WHITE)
            // Width 0 with weight 1 makes the text fill whatever width the row's padding leaves.
            addView(messageView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
