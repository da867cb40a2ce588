package base.text.fonts

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/**
 * A font resource as a Typeface; null when the font can't be loaded.
 */
fun Context.getRobotoTypeface(@FontRes font: Int): Typeface? = ResourcesCompat.getFont(this, font)
