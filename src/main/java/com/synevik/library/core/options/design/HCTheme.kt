package com.synevik.library.core.options.design

import androidx.annotation.ColorRes
import com.fenbeno.R

/**
 * The chat's look: a main color and the themes of its areas. Colors are color resources.
 */
class HCTheme(
    @ColorRes var mainColor: Int = R.color.hc_color_main,
    var shouldPaintIconsAutomatically: Boolean = true,
    var toolbarArea: HCToolbarAreaTheme = HCToolbarAreaTheme(),
    var chatArea: HCChatAreaTheme = HCChatAreaTheme(),
    var messageArea: HCMessageAreaTheme = HCMessageAreaTheme(),
    var systemAlerts: HCSystemAlertsTheme? = HCSystemAlertsTheme()
) {

    /**
     * True when the app set a main color of its own instead of the chat's default.
     */
    fun usesCustomMainColor() = mainColor != R.color.hc_color_main
}
