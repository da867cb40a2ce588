package com.synevik.library.core.options.design

import androidx.annotation.ColorRes
import com.fenbeno.R

/**
 * The list of messages: its background, bubbles and texts.
 */
class HCChatAreaTheme(
    @ColorRes var backgroundColor: Int = R.color.hc_color_chat_background,
    @ColorRes var progressViewsColor: Int = R.color.hc_color_progress,
    @ColorRes var fabDownBackgroundColor: Int = R.color.hc_color_fab_down,
    @ColorRes var additionalMessagesBackgroundColor: Int = R.color.hc_color_additional_background,
    @ColorRes var incomingBubbleColor: Int = R.color.hc_color_incoming_bubble,
    @ColorRes var outcomingBubbleColor: Int = R.color.hc_color_outgoing_bubble,
    @ColorRes var authorNameColor: Int = R.color.hc_color_author_name,
    @ColorRes var timeTextColor: Int = R.color.hc_color_time_text,
    @ColorRes var systemMessageColor: Int = R.color.hc_color_system_message,
    var avatarTheme: HCAvatarTheme? = HCAvatarTheme()
)
