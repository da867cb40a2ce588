package app.video.player

import android.content.Context
import android.view.View
import app.R

/**
 * What the video dialog shows: the video's page (playerUrl, else url), its title and player name,
 * the menu's colours (colour resources) and buttons: close on the left, open the link on the right,
 * open the video in another app in the centre.
 */
class VideoPlayer private constructor(builder: Builder) {

    interface Listener {
        /** The customer wants the video's link opened in the browser. */
        fun onOpenLink(url: String?)
    }

    val context: Context? = builder.context
    val url: String? = builder.url
    val playerUrl: String? = builder.playerUrl ?: builder.url
    val title: String? = builder.title
    val playerName: String? = builder.playerName
    val summaryTextColor: Int = builder.summaryTextColor
    val textColor: Int = builder.textColor
    val leftButtonTextColor: Int = builder.leftButtonTextColor
    val rightButtonTextColor: Int = builder.rightButtonTextColor
    val centerButtonColor: Int = builder.centerButtonColor
    val backgroundColor: Int = builder.backgroundColor
    val leftButtonText: String? = context?.getString(R.string.hc_video_close)
    val rightButtonText: String? = context?.getString(R.string.hc_video_open)
    val centerButtonIcon: Int = R.drawable.hc_ic_play
    val isControlPanelVisible = true

    /** Width to height of the video; null for the usual 16:9. */
    val aspectRatio: Pair<Float, Float>? = null

    val progressView: View? = builder.progressView
    val listener: Listener? = builder.listener

    class Builder(val context: Context?) {
        var url: String? = null
        var playerUrl: String? = null
        var title: String? = null
        var playerName: String? = null
        var summaryTextColor: Int = R.color.hc_color_menu_summary_text
        var textColor: Int = R.color.hc_color_menu_text
        var leftButtonTextColor: Int = R.color.hc_color_menu_text
        var rightButtonTextColor: Int = R.color.hc_color_menu_text
        var centerButtonColor: Int = R.color.hc_color_menu_text
        var backgroundColor: Int = R.color.hc_color_menu_background
        var progressView: View? = null
        var listener: Listener? = null

        fun build() = VideoPlayer(this)
    }

    companion object {
        /** True while a video dialog is on screen. */
        @JvmStatic
        var isShowing = false
    }
}
