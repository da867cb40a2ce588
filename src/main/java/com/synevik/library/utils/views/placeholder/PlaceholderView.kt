/*
 * A FrameLayout that inflates a layout with a loading indicator and a message text and switches
 * between them. The indicator is shown on creation. The showMessage variants hide it and show the
 * text, while showLoading and showProgressOnly bring it back and hide the text. No view references
 * are kept; the methods look up the child views by id on each call. The two colour properties
 * remember the last value assigned and pass it on to the matching setter methods.
 */
package com.synevik.library.utils.views.placeholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.emoji.widget.EmojiAppCompatTextView

import com.synevik.library.R
import com.synevik.library.utils.extensions.fadeIn
import com.synevik.library.utils.extensions.hide
import com.synevik.library.utils.extensions.show
import com.synevik.library.utils.views.indicator.AVLoadingIndicatorView

class PlaceholderView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(
    context, attrs, 0
) {
    init {
        // Inflating into this view attaches the children here, so every later findViewById in this
        // class depends on this running first.
        inflate(context, R.layout.layout_data_placeholder, this)
        findViewById<AVLoadingIndicatorView>(R.id.progress_indicator).show()
    }

    /**
     * @param messageRes string resource
     * @param animated show message with a fade-in animation, @default = false
     */
    fun showMessage(messageRes: Int, animated: Boolean = false) {
        // Resolved before any view changes, so an unknown resource id throws before the indicator
        // is hidden.
        val message = context.getString(messageRes)
        // The indicator is hidden so the message replaces it.
        findViewById<AVLoadingIndicatorView>(R.id.progress_indicator).hide()
        val placeholderText = findViewById<EmojiAppCompatTextView>(R.id.placeholders_text)
        placeholderText.text = message
        if (animated) {
            placeholderText.fadeIn()
        } else {
            placeholderText.show()
        }
    }

    /**
     * Same effect as showMessage(messageRes) with animated left at false.
     */
    fun showMessageWithoutAnimation(messageRes: Int) {
        val message = context.getString(messageRes)
        findViewById<AVLoadingIndicatorView>(R.id.progress_indicator).hide()
        findViewById<EmojiAppCompatTextView>(R.id.placeholders_text).apply {
            text = message
            show()
        }
    }

    fun showLoading() {
        findViewById<AVLoadingIndicatorView>(R.id.progress_indicator).show()
        findViewById<EmojiAppCompatTextView>(R.id.placeholders_text).hide()
    }

    /** The message text's colour (the same as setPlaceholderColor). */
    var placeholderColor: Int = 0
        /**
         * The JvmName renames keep these accessors from clashing on the JVM with
         * setPlaceholderColor(Int) and setProgressColor(Int) below.
         */
        @JvmName("placeholderColorValue") get
        @JvmName("updatePlaceholderColor") set(value) {
            // Only assignment through the property updates the field, so calling
            // setPlaceholderColor directly leaves the getter returning the older value, 0 at
            // first.
            field = value
            setPlaceholderColor(value)
        }

    /** The indicator's colour (the same as setProgressColor). */
    var progressColor: Int = 0
        @JvmName("progressColorValue") get
        @JvmName("updateProgressColor") set(value) {
            field = value
            setProgressColor(value)
        }

    fun setPlaceholderColor(color: Int) {
        findViewById<EmojiAppCompatTextView>(R.id.placeholders_text).setTextColor(color)
    }

    fun setProgressColor(color: Int) {
        findViewById<AVLoadingIndicatorView>(R.id.progress_indicator).setIndicatorColor(color)
    }

    /**
     * When true, the text is hidden and the indicator smoothly shown. When false, both are hidden
     * and the indicator fades out.
     */
    fun showPlaceholder(visible: Boolean) {
        if (visible) {
            showProgressOnly()
        } else {
            setLoadingHidden(true)
        }
    }

    fun setLoadingHidden(hidden: Boolean = true) {
        val placeholderText = findViewById<EmojiAppCompatTextView>(R.id.placeholders_text)
        placeholderText.hide()
        if (hidden) {
            val progress = findViewById<AVLoadingIndicatorView>(R.id.progress_indicator)
            // Fade the indicator out unless it is already dismissed or gone
            if (!progress.dismissed && progress.visibility != View.GONE) {
                // Visibility is set to GONE right after the fade starts, so the check above keeps
                // a second call from replaying the fade.
                progress.startAnimation(progress.fadeOutAnimation)
                progress.visibility = View.GONE
            }
        } else {
            // The text stays hidden even here, so this branch shows only the indicator.
            findViewById<AVLoadingIndicatorView>(R.id.progress_indicator).show()
        }
    }

    fun showProgressOnly(active: Boolean = true) {
        val placeholderText = findViewById<EmojiAppCompatTextView>(R.id.placeholders_text)
        placeholderText.hide()
        if (active) {
            findViewById<AVLoadingIndicatorView>(R.id.progress_indicator).smoothToShow()
        } else {
            // With active false, both the text and the indicator end up hidden.
            findViewById<AVLoadingIndicatorView>(R.id.progress_indicator).hide()
        }
    }
}
