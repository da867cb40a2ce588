package com.synevik.library.core.options.design

import androidx.annotation.ColorRes
import com.fenbeno.R

/**
 * The chat's toasts.
 */
class HCSystemAlertsTheme(
    @ColorRes var toastsBackgroundColor: Int = R.color.hc_color_toast_background,
    @ColorRes var toastsTextColor: Int? = R.color.hc_color_toast_text
)
