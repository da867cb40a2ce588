package com.synevik.library.utils.views.branding

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.R
import com.synevik.library.core.options.design.HCTheme

/**
 * "Powered by SyneVik" over the chat's messages, in the chat area's colours.
 */
class HCBrandingView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        setText(R.string.hc_powered_by)
        textSize = 12f
        gravity = Gravity.CENTER
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
    }

    fun setBrandingTheme(theme: HCTheme) {
        val background = ContextCompat.getColor(context, theme.chatArea.backgroundColor)
        val text = ContextCompat.getColor(context, theme.chatArea.systemMessageColor)
        setBackgroundColor(ColorUtils.setAlphaComponent(background, 230))
        setTextColor(text)
    }
}
