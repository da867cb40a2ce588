/*
 * Mutable description of one menu row: optional label, optional drawable icon, and a color
 * resource tinting both.
 */
package app.menu

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.fenbeno.R

class MenuItem2 {
    var text: String? = null
    @DrawableRes
    var icon: Int? = null

    @ColorRes
    var textColor: Int = R.color.colorSignMainText
}
