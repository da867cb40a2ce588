/*
 * A toolbar with back, close and more buttons, a title, a typing or info line, an unread badge and
 * the agent avatar strip from HCAgentsView. setTheme should run before any agents are set, because
 * it hands the theme to the agents view, which reads it when building avatars. Online state goes
 * through the agents view's OnlineViewManager: setTheme sets its border and background colors, and
 * setAgentOnline and setTeamOnline update its indicators.
 */
package com.synevik.library.utils.views.toolbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.util.AttributeSet
import android.widget.LinearLayout
import app.R
import app.extensions.*
import com.synevik.library.core.options.design.HCTheme
import kotlinx.android.synthetic.main.layout_hc_toolbar.view.*
import android.graphics.drawable.GradientDrawable

@SuppressLint("ViewConstructor")
class HCToolbarView(
        context: Context?,
        attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private var unreadNumber = 0
    var defaultTypingText: CharSequence? = null

    private val handler = Handler(Looper.getMainLooper())

    init {
        // Inflates the layout into this view; the more button starts disabled until
        // setMoreButtonEnabled(true) is called.
        inflate(context, R.layout.layout_hc_toolbar, this)
        setMoreButtonEnabled(false)
    }

    fun setAgentOnline(isOnline: Boolean, agentId: Int) {
        val agentsView = agents
        // An agent id that is not in the list gives index -1, which is passed on unchanged.
        val index = agentsView.agents.indexOfFirst { it.id == agentId }
        agentsView.onlineStates.updateOnlineState(isOnline, index)
    }

    fun setTitle(title: String) {
        // A plain title replaces the agent strip and the info line.
        agents_container.hide()
        info_text.hide()
        toolbar_title.show()
        toolbar_title.text = title
    }

    fun setTypingStatus(typingStatus: SpannableString?) {
        // A null status falls back to defaultTypingText, which may itself be null.
        val status = typingStatus ?: defaultTypingText
        info_text.text = status
    }

    fun setHomeButtonListener(listener: () -> Unit) {
        action_back.setOnClickListener { listener() }
    }

    fun setCloseButtonListener(listener: () -> Unit) {
        action_close.setOnClickListener {
            listener()
        }
    }

    fun setMoreButtonListener(listener: () -> Unit) {
        action_more.setOnClickListener { listener() }
    }

    fun setHomeButtonVisible(visible: Boolean) {
        action_back_container.setVisible(visible)
    }

    fun setCloseButtonVisible(visible: Boolean) {
        action_close.setVisible(visible)
    }

    fun setMoreButtonVisible(visible: Boolean) {
        action_more.setVisible(visible)
    }

    fun setMoreButtonEnabled(enabled: Boolean) {
        action_more.isEnabled = enabled
        // A disabled button stays visible but is dimmed to 30% opacity.
        action_more.alpha = if (enabled) 1f else 0.3f
    }

    fun setNumber(unread: Int) {
        unreadNumber = unread
        // Zero or negative counts hide the badge, but the text is still updated.
        this.unread.setVisible(unreadNumber > 0)
        this.unread.text = unread.toString()
    }

    fun setTeamOnline(isOnline: Boolean) {
        agents.setTeamOnline(isOnline)
    }

    fun setTheme(hcTheme: HCTheme) {
        agents.setDesign(hcTheme)

        // Same border rule as the agent avatars in HCAgentsView: the custom main color, else the
        // toolbar background, else the white resource.
        val hcColor = if (hcTheme.usesCustomMainColor()) {
            hcTheme.mainColor
        } else {
            hcTheme.toolbarArea.backgroundColor ?: R.color.hc_color_white
        }

        val onlineStates = agents.onlineStates
        onlineStates.borderColor = hcColor
        onlineStates.onlineBackgroundColor = R.color.hc_color_online_bg

        // toolbar
        val toolbarTheme = hcTheme.toolbarArea
        setVisibleOrGone(toolbarTheme.isVisible)
        // A hidden toolbar skips all icon, text, status bar, badge and outline styling below.
        if (!toolbarTheme.isVisible) return
        // Icons and text follow the main color when it is custom or when the theme asks for
        // automatic painting.
        val tintIcons =
                hcTheme.usesCustomMainColor() || hcTheme.shouldPaintIconsAutomatically

        // icons
        action_back.setImageResource(toolbarTheme.backButtonDrawableRes)
        action_close.setImageResource(toolbarTheme.closeButtonDrawableRes)

        val mainColor = resolveColor(hcTheme.mainColor)
        if (tintIcons) {
            val contrastColor = mainColor.contrastColor()
            action_back.tintImage(contrastColor)
            action_close.tintImage(contrastColor)
            action_more.tintImage(contrastColor)
        }

        // text color
        val textColor = if (tintIcons) {
            // Example: a light main color with tinting gets the text color that textColorOn picks
            // for it, instead of agentsTextColor.
            mainColor.textColorOn()
        } else {
            resolveColor(toolbarTheme.agentsTextColor)
        }

        info_text.setTextColor(textColor)
        toolbar_title.setTextColor(textColor)
        // && binds before ||: light status bar icons are used when the theme asks for them without
        // a custom main color, or when the main color itself is light.
        val isLightBackground = toolbarTheme.isStatusBarLight && !hcTheme.usesCustomMainColor() ||
                resolveColor(hcTheme.mainColor).isLightColor()
        context?.let { if (isLightBackground) it.setLightStatusBar() }
        toolbarTheme.statusBarColor?.let { statusBarColor ->
            val statusBarColorInt = resolveColor(statusBarColor)
            context?.setStatusBarColor(statusBarColorInt)
        }
        // The badge is a white pill with a 60 dp corner radius. When the theme sets a toolbar
        // background, the badge text takes that color, so the number shows in the toolbar color on
        // white.
        val unreadBackground = GradientDrawable()
        unreadBackground.shape = GradientDrawable.RECTANGLE
        unreadBackground.cornerRadius = context.dpToPx(60).toFloat()
        unreadBackground.setColor(Color.WHITE)
        unread.background = unreadBackground
        toolbarTheme.backgroundColor?.let { backgroundColor ->
            val color = resolveColor(backgroundColor)
            setBackgroundColor(color)
            unread.setTextColor(color)
        }
        toolbarTheme.outlineColor?.let { outlineColor ->
            toolbarOutline.setBackgroundColor(resolveColor(outlineColor))
        }
    }
}
