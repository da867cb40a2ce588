/*
 * A LinearLayout that shows an integer counter with a title, subtitles, an optional percent view
 * and a coloured indicator. Construction inflates the layout, puts an infinity sign in the
 * counter, hides the percent view, then applies each styled attribute present. Assigning value
 * animates the counter from the number currently shown to the new one, and the getter parses the
 * shown text back. setType only shows or hides child views for a numeric mode; the other setters
 * write text or colours into fixed children.
 */
package com.fenbeno.util.views.animated_value

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView

import androidx.core.content.res.ResourcesCompat

import com.fenbeno.R

import app.res.StyleableAttrs
import app.res.ViewIds
import app.ui.getColor as color
import app.ui.hide
import app.ui.setVisible as setVisibleIf
import app.ui.show
import app.ui.setTint as tint
import app.localization.localize
import app.localization.setLocalizedText

class AnimatedValueView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Read only by the value setter, so changing it shows or hides the percent view only on the
     * next value assignment.
     */
    var withPercents = false

    /**
     * Null means the default start delay of 220 ms.
     */
    var delay: Long? = null

    /**
     * Parsed from the displayed text, so it returns 0 while the infinity sign is shown and an
     * in-between number while an animation runs.
     */
    var value: Int
        get() = findViewById<TextView>(ViewIds.counter_value).text.toString().toIntOrNull() ?: 0
        set(value) {
            val percentView = findViewById<TextView>(ViewIds.counter_percents)
            percentView.setVisibleIf(withPercents)
            val view = findViewById<TextView>(ViewIds.counter_value)
            // Example: shown text 10 and value = 40 animate 10 to 40 over 500 ms after the delay;
            // from the infinity sign the animation starts at 0.
            val startValue = view.text.toString().toIntOrNull() ?: 0
            val anim = ValueAnimator.ofInt(startValue, value)
            anim.addUpdateListener {
                val valueView = findViewById<TextView>(ViewIds.counter_value)
                // Only the digits are written; any percent sign comes from the separate percent
                // view.
                valueView.text = it.animatedValue.toString()
            }
            anim.startDelay = delay ?: 220
            anim.duration = 500
            anim.start()
        }

    fun setTitle(key: String){
        val title = findViewById<TextView>(ViewIds.value_title)
        title.setLocalizedText(key)
    }

    /**
     * The key is localized but additionalValue is appended as given, so with the default empty
     * string the subtitle is just the localized key.
     */
    fun setSubtitle(key : String, additionalValue :String = "") {
        val s = key.localize() + additionalValue
        val subtitle = findViewById<TextView>(ViewIds.value_subtitle)
        subtitle.text = s
    }


    /**
     * Takes a colour resource id; the round indicator is tinted through the helper while the line
     * container gets the resolved colour as its background.
     */
    fun setIndicatorColor(@ColorRes color : Int) {
        val roundIndicator = findViewById<AppCompatImageView>(ViewIds.round_indicator)
        roundIndicator.tint(color)
        val lineIndicator = findViewById<View>(ViewIds.line_indicator_container)
        lineIndicator.setBackgroundColor(this.color(color))
    }


    /**
     * Each mode only toggles the views it lists, so others keep earlier state: mode 3 hides the
     * counter and mode 4 shows it again, but no mode re-shows a title hidden by modes 1 or 2.
     * Other mode numbers change nothing.
     */
    fun setType(mode: Int) { // 0 - round indicator

        when (mode) {
            0 -> {
                findViewById<FrameLayout>(ViewIds.round_indicator_container).show()
                findViewById<View>(ViewIds.line_indicator_container).hide()
                findViewById<TextView>(ViewIds.value_subtitle).hide()
                findViewById<TextView>(ViewIds.value_subtitle_bottom).hide()
            }
            1 -> {
                findViewById<FrameLayout>(ViewIds.round_indicator_container).hide()
                findViewById<View>(ViewIds.line_indicator_container).show()
                findViewById<TextView>(ViewIds.value_subtitle).show()
                findViewById<TextView>(ViewIds.value_subtitle_bottom).hide()
                findViewById<TextView>(ViewIds.value_title).hide()
            }
            2 -> {
                findViewById<FrameLayout>(ViewIds.round_indicator_container).hide()
                findViewById<View>(ViewIds.line_indicator_container).hide()
                findViewById<TextView>(ViewIds.value_subtitle_bottom).hide()
                findViewById<TextView>(ViewIds.value_title).hide()
                findViewById<TextView>(ViewIds.value_subtitle).show()

            }
            3 -> {
                findViewById<FrameLayout>(ViewIds.round_indicator_container).hide()
                findViewById<View>(ViewIds.line_indicator_container).hide()
                findViewById<TextView>(ViewIds.value_subtitle).hide()
                findViewById<TextView>(ViewIds.value_subtitle_bottom).hide()
                findViewById<TextView>(ViewIds.counter_value).hide()
            }

            4 -> {
                findViewById<FrameLayout>(ViewIds.round_indicator_container).hide()
                findViewById<View>(ViewIds.line_indicator_container).hide()
                findViewById<TextView>(ViewIds.value_subtitle).hide()
                findViewById<TextView>(ViewIds.value_subtitle_bottom).hide()
                findViewById<TextView>(ViewIds.counter_value).show()
            }
        }
    }

    init {
        // Must run before any findViewById below, since every child view comes from this layout.
        inflate(context, R.layout.layout_animated_value, this)

        val valueTV = findViewById<TextView>(ViewIds.counter_value)
        // Shown until a value is set; the value getter reads this as 0.
        valueTV.text = "\u221E"

        val percentsTV = findViewById<TextView>(ViewIds.counter_percents)
        percentsTV.hide()

        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.AnimatedValueView)

        // indexCount covers only the attributes actually set, so each case runs only when its
        // attribute appears in XML.
        for (i in 0 until typedArray.indexCount) {
            when (val attr = typedArray.getIndex(i)) {
                // Both indices write the title, so when both are set the one processed last wins.
                2, 3 -> {
                    val title = findViewById<TextView>(ViewIds.value_title)
                    title.text = typedArray.getString(attr)
                }
                0 -> {
                    // Falls back to white when no resource id is given; the colour goes to all
                    // text views.
                    val color =
                        color(typedArray.getResourceId(attr, android.R.color.white))
                    val title = findViewById<TextView>(ViewIds.value_title)
                    title.setTextColor(color)
                    val value = findViewById<TextView>(ViewIds.counter_value)
                    value.setTextColor(color)
                    val percents = findViewById<TextView>(ViewIds.counter_percents)
                    percents.setTextColor(color)
                    val subtitle = findViewById<TextView>(ViewIds.value_subtitle)
                    subtitle.setTextColor(color)
                    val subtitleBottom = findViewById<TextView>(ViewIds.value_subtitle_bottom)
                    subtitleBottom.setTextColor(color)
                }
                1 -> {
                    val font =
                        ResourcesCompat.getFont(context, typedArray.getResourceId(attr, R.font.sfp_regular))
                    // When the font cannot be loaded, the counter and percent views keep their
                    // current typeface.
                    if (font != null) {
                        val value = findViewById<TextView>(ViewIds.counter_value)
                        value.typeface = font
                        val percents = findViewById<TextView>(ViewIds.counter_percents)
                        percents.typeface = font
                    }
                }
                4 -> {
                    // The integer goes straight to setType, so it follows the same mode rules.
                    val i = typedArray.getInt(attr, 0)
                    setType(i)
                }
                5 -> {
                    val value = typedArray.getInt(attr, -1)
                    val idView = findViewById<TextView>(ViewIds.counter_value)
                    // -1, also the default, stands for no value and shows the infinity sign.
                    idView.text = if (value == -1) "\u221E" else value.toString()
                }
                6 -> {
                    // Read in pixels with a spacing dimension as default, then applied in pixels
                    // only to the counter and percent views.
                    val dimension =
                        typedArray.getDimensionPixelSize(
                            attr,
                            context.resources.getDimensionPixelSize(R.dimen.spacing_mxlarge)
                        ).toFloat()
                    val value = findViewById<TextView>(ViewIds.counter_value)
                    value.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        dimension
                    )
                    val percent = findViewById<TextView>(ViewIds.counter_percents)
                    percent.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        dimension
                    )
                }
                7 -> {
                    // Only stored here; the percent view stays hidden from above until value is
                    // first assigned.
                    withPercents = typedArray.getBoolean(attr, false)
                }
            }
        }

        // Returns the TypedArray to the system after the loop; it must not be read afterwards.
        typedArray.recycle()

    }
}
