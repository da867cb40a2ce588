package com.synevik.library.core.options.design

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.fenbeno.R

/**
 * The chat's toolbar. Null colors keep the toolbar's own.
 */
class HCToolbarAreaTheme(
    var isVisible: Boolean = true,
    @ColorRes var backgroundColor: Int? = R.color.hc_color_white,
    @ColorRes var statusBarColor: Int? = null,
    var isStatusBarLight: Boolean = true,
    @ColorRes var outlineColor: Int? = R.color.hc_color_outline,
    @ColorRes var agentsTextColor: Int = R.color.hc_color_toolbar_text,
    @DrawableRes var backButtonDrawableRes: Int = R.drawable.hc_ic_back,
    @DrawableRes var closeButtonDrawableRes: Int = R.drawable.hc_ic_close,
    var avatarTheme: HCAvatarTheme? = HCAvatarTheme()
)
