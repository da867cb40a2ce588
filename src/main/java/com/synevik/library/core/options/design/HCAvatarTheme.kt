package com.synevik.library.core.options.design

import androidx.annotation.ColorRes

/**
 * Avatars of agents and customers. Null placeholder colors leave the views' defaults.
 */
class HCAvatarTheme(
    var isCustomerAvatarVisible: Boolean = false,
    @ColorRes var avatarPlaceholderBackgroundColor: Int? = null,
    @ColorRes var avatarPlaceholderTextColor: Int? = null,
    var useDefaultAvatarColors: Boolean = true
)
