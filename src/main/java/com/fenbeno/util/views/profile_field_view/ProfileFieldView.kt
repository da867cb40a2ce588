/*
 * Wraps an edit text with a floating title, a trailing or leading icon, a clear button and an
 * optional show/hide password toggle, all inflated from one layout. Construction wires the clear
 * button, text watcher and focus listener to this view, then applies XML attributes by styleable
 * position. The companion functions let those helpers change the private clear-button state, the
 * password visibility and the title animation. The text and hint properties mirror the explicit
 * getter and setter functions.
 */
package com.fenbeno.util.views.profile_field_view

import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.fenbeno.R
import app.res.StyleableAttrs
import app.res.ViewIds
import app.ui.hideAnimated
import app.ui.setVisible
import app.ui.fadeIn as showAnimated
import app.ui.profile.NoOpClickListener
import app.ui.profile.ProfileFieldClearListener
import app.ui.profile.ProfileFieldFocusListener
import app.ui.profile.ProfileFieldTextWatcher
import app.ui.profile.ProfileFieldToggleListener

open class ProfileFieldView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Each animator is loaded once and retargeted on every clear-button swap, so both icons always
     * share this pair.
     */
    internal val hideAnimator = AnimatorInflater.loadAnimator(context, R.animator.out_animation)
    internal val showAnimator = AnimatorInflater.loadAnimator(context, R.animator.in_animation)

    private var iconLeft: Boolean = false

    var hintText: String? = null

    /**
     * Changes are ignored when the value is unchanged or when the input type is 129, and in those
     * cases the field keeps its old value. Going from false to true hides the normal icon and
     * fades in the clear icon; going from true to false does the reverse.
     */
    private var clearButtonVisible: Boolean = false
        set(value) {
            // 129: text password input
            if (field != value && findViewById<AppCompatEditText>(ViewIds.text).inputType != 129) {
                field = value
                val iconClose = findViewById<AppCompatImageView>(ViewIds.icon_clear)
                val iconNormal = findViewById<AppCompatImageView>(ViewIds.icon)

                if (!field) {
                    hideAnimator.setTarget(iconClose)
                    showAnimator.setTarget(iconNormal)
                    hideAnimator.start()
                    showAnimator.start()
                } else {
                    hideAnimator.setTarget(iconNormal)
                    showAnimator.setTarget(iconClose)
                    hideAnimator.start()
                    showAnimator.start()
                }
            }
        }

    /**
     * True shows plain text with the eye-off icon, and false installs a password transformation
     * with the eye icon. The icon used is whichever view getIcon picks.
     */
    var passVisible: Boolean = false
        set(value) {
            field = value
            val txt = findViewById<AppCompatEditText>(ViewIds.text)
            // The selection end is saved before the transformation method is swapped and restored
            // afterwards, so the cursor stays where the user left it.
            val selStart = txt.selectionEnd
            getIcon().setImageResource(if (field) R.drawable.ic_eye_off else R.drawable.ic_eye)
            txt.transformationMethod = if (field) {
                null
            } else {
                PasswordTransformationMethod()
            }
            findViewById<AppCompatEditText>(ViewIds.text).setSelection(selStart)
        }

    init {
        inflate(context, R.layout.layout_profile_field, this)
        // The blocker gets a click listener that does nothing until setOnClickListener(action)
        // replaces it.
        findViewById<View>(ViewIds.blocker).setOnClickListener(NoOpClickListener)
        // The clear button, text watcher and focus listener each receive this view when they are
        // built, before any attribute is applied.
        findViewById<AppCompatImageView>(ViewIds.icon_clear)
            .setOnClickListener(ProfileFieldClearListener(this))
        findViewById<AppCompatEditText>(ViewIds.text)
            .addTextChangedListener(ProfileFieldTextWatcher(this))
        findViewById<AppCompatEditText>(ViewIds.text)
            .onFocusChangeListener = ProfileFieldFocusListener(this)

        // Only attributes set in XML are visited, each mapped by its position in the styleable.
        val tArr = context?.obtainStyledAttributes(attrs, StyleableAttrs.ProfileFieldView)
        if (tArr != null) {
            val count = tArr.indexCount
            for (i in 0 until count) {
                val index = tArr.getIndex(i)
                when (index) {
                    0 -> {
                        val color = tArr.getColor(index, Color.GRAY)
                        findViewById<AppCompatEditText>(ViewIds.text).setTextColor(color)
                    }
                    1 -> {
                        val color = tArr.getColor(index, Color.GRAY)
                        getIcon().setColorFilter(color)
                    }
                    2 -> {
                        // Because the text watcher is attached above, it is already notified of
                        // this initial text.
                        setTextStr(tArr.getString(index))
                    }
                    3 -> {
                        setHintStr(tArr.getString(index))
                    }
                    4 -> {
                        // Falls back to a single line if the value cannot be read.
                        findViewById<AppCompatEditText>(ViewIds.text).maxLines = tArr.getInt(index, 1)
                    }
                    5 -> {
                        val chars = tArr.getInt(index, -1)
                        // A negative value leaves the filters untouched. Otherwise the single
                        // length filter replaces any existing filters.
                        if (chars >= 0) {
                            findViewById<AppCompatEditText>(ViewIds.text).apply {
                                filters = arrayOf(InputFilter.LengthFilter(chars))
                            }
                        }
                    }
                    6 -> {
                        findViewById<AppCompatEditText>(ViewIds.text).inputType = tArr.getInt(index, 0)
                    }
                    7 -> {
                        val ai = tArr.getInt(index, 0)
                        // Only the value 1 turns on the toggle. Setting passVisible to false hides
                        // the text and sets the eye icon, taps on the icon go to the toggle
                        // listener, and the typeface is switched.
                        if (ai == 1) {
                            passVisible = false
                            getIcon().setOnClickListener(ProfileFieldToggleListener(this))
                            findViewById<AppCompatEditText>(ViewIds.text).typeface =
                                ResourcesCompat.getFont(this.context, R.font.sfp_regular)
                        }
                    }
                    8 -> {
                        val color = tArr.getColor(index, Color.GRAY)
                        findViewById<AppCompatEditText>(ViewIds.text).setHintTextColor(color)
                        // This also colours the title, so it and index 9 override each other
                        // depending on which one the loop visits last.
                        findViewById<TextView>(ViewIds.title).setTextColor(color)
                    }
                    9 -> {
                        val color = tArr.getColor(index, Color.GRAY)
                        findViewById<TextView>(ViewIds.title).setTextColor(color)
                    }
                    10 -> {
                        // The blocker is shown only when the attribute is false.
                        findViewById<View>(ViewIds.blocker)
                            .setVisible(!tArr.getBoolean(index, true))
                    }
                    11 -> {
                        // getIcon reads iconLeft at call time. Icon colour, image or toggle
                        // settings applied before this index go to the right-side icon; later ones
                        // go to the chosen side.
                        iconLeft = tArr.getBoolean(index, true)

                        findViewById<AppCompatImageView>(ViewIds.icon)
                            .setVisible(!iconLeft)

                        findViewById<AppCompatImageView>(ViewIds.icon_left)
                            .setVisible(iconLeft)
                    }
                    12 -> {
                        val iconRes = tArr.getResourceId(index, android.R.drawable.ic_menu_compass)
                        getIcon().setImageResource(iconRes)
                    }
                }
            }
            tArr.recycle()
        }
    }

    private fun getIcon(): ImageView {
        return if (iconLeft) {
            findViewById<AppCompatImageView>(ViewIds.icon_left)
        } else {
            findViewById<AppCompatImageView>(ViewIds.icon)
        }
    }

    /**
     * Stores the hint in hintText, which the hint property reads back, and shows it both as the
     * title and as the edit text's hint.
     */
    private fun setHintStr(str: String?) {
        hintText = str
        findViewById<TextView>(ViewIds.title).text = str
        findViewById<AppCompatEditText>(ViewIds.text).hint = str
    }

    private fun setTextStr(str: String?) {
        findViewById<AppCompatEditText>(ViewIds.text).setText(str)
    }

    /**
     * Returns null when the edit text's Editable is null.
     */
    fun getText(): String? {
        return findViewById<AppCompatEditText>(ViewIds.text).text?.toString()
    }

    fun setHint(str: String?) {
        setHintStr(str)
    }

    /**
     * This overload takes a lambda and is separate from View.setOnClickListener. The action runs
     * on taps on the blocker, not on the whole view.
     */
    fun setOnClickListener(action: () -> Unit) {
        findViewById<View>(ViewIds.blocker).setOnClickListener(ActionClickListener(action))
    }

    fun setText(str: String?) {
        setTextStr(str)
    }

    /** The field's text as a property, for callers that read and assign it that way. */
    var text: String?
        @JvmName("getTextValue") get() = getText()
        /**
         * The JvmName annotations keep these property accessors from clashing with the getText and
         * setText functions above, which have the same JVM signatures.
         */
        @JvmName("setTextValue") set(value) = setTextStr(value)

    /** The title and hint as a property. */
    var hint: String?
        get() = hintText
        /**
         * Only the setter needs a JVM name, since setHint above has the same signature and no
         * getHint function exists.
         */
        @JvmName("setHintValue") set(value) = setHintStr(value)

    companion object {

        @JvmStatic
        fun applyClearButtonVisible(view: ProfileFieldView, state: Boolean) {
            // The property's setter is private, so code outside the class changes it through this
            // function.
            view.clearButtonVisible = state
        }

        @JvmStatic
        fun applyPassVisible(view: ProfileFieldView, state: Boolean) {
            view.passVisible = state
        }

        @JvmStatic
        fun updateTitlePosition(view: ProfileFieldView, str: String?) {
            // Example: empty text without focus hides the title over 200 ms with a 45 offset.
            // Empty text while focused, or any non-empty text, fades the title in over 300 ms.
            if (str.isNullOrEmpty() && !view.findViewById<AppCompatEditText>(ViewIds.text).hasFocus()) {
                view.findViewById<TextView>(ViewIds.title).hideAnimated(200L, offset = 45f)
            } else {
                view.findViewById<TextView>(ViewIds.title).showAnimated(300L)
            }
        }
    }

    /**
     * Wraps a Kotlin lambda as a View.OnClickListener for the blocker.
     */
    class ActionClickListener(val action: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            action()
        }
    }
}
