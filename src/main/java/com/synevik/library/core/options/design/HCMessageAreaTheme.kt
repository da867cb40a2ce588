package com.synevik.library.core.options.design

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.fenbeno.R

/**
 * The field where the customer types, its buttons and the message menu.
 */
class HCMessageAreaTheme(
    @ColorRes var backgroundColor: Int = R.color.hc_color_message_area_background,
    @ColorRes var outlineColor: Int = R.color.hc_color_outline,
    @ColorRes var inputFieldTextColor: Int = R.color.hc_color_input_text,
    @ColorRes var inputFieldTextHintColor: Int = R.color.hc_color_input_hint,
    @DrawableRes var attachmentsIcon: Int = R.drawable.hc_ic_attachment,
    var buttonType: ButtonType = ButtonType.ICON,
    @DrawableRes var buttonSendBackgroundSelector: Int = R.drawable.hc_bg_send_button,
    /** A color-state-list resource for the text button; 0 keeps the button's own. */
    @ColorRes var buttonTextColor: Int = 0,
    @ColorRes var messageMenuBackgroundColor: Int = R.color.hc_color_menu_background,
    @ColorRes var messageMenuTextColor: Int = R.color.hc_color_menu_text,
    @ColorRes var messageMenuSummaryTextColor: Int = R.color.hc_color_menu_summary_text
) {

    enum class ButtonType {
        ICON,
        TEXT
    }
}
