package app.markdown

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Sizes and colours of the markdown spans. */
internal object Units {

    /** dp density-independent pixels in pixels, rounded. */
    fun dp(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** dp density-independent pixels in pixels. */
    fun dp(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    fun color(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
