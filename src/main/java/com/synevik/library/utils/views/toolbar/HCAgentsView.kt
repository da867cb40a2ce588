/*
 * Shows up to three overlapping agent avatars plus a "+N" counter avatar in a toolbar, and builds
 * a matching text line of agent first names. setDesign must run before any avatar is built,
 * because the theme is read through a lateinit field. setAgents stores the list, and layoutAgents
 * builds each avatar with createAgentView. When animation is on, animateAgentIn fades the avatars
 * in one after another, and lastAnimatedIndex keeps that order. After the fades, a main-thread
 * runnable pushes each visible agent's state to OnlineViewManager, and the pending run is dropped
 * when the view is detached.
 */
package com.synevik.library.utils.views.toolbar

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.forEach
import app.R
import l.j.a.u.a.chat.CustomerInfo
import app.extensions.*
import app.online.avatar.AnimatorEndCallback
import app.online.avatar.AvatarAttachAction
import app.online.avatar.AvatarAttachWithColorAction
import app.online.avatar.OnlineViewManager
import app.online.avatar.ResetViewsListener
import com.goodayapps.widget.AvatarDrawable.VolumetricType.NONE
import com.goodayapps.widget.AvatarDrawable.VolumetricType.PLACEHOLDER
import com.goodayapps.widget.AvatarView
import com.synevik.library.core.options.design.HCTheme

@SuppressLint("ViewConstructor")
internal class HCAgentsView(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Main-thread handler that holds back the online-state update until the avatar fade-ins have
     * played.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var hcTheme: HCTheme

    var animationEnabled: Boolean = false

    val agents = mutableListOf<CustomerInfo>()
    var onlineStates = OnlineViewManager(this)
    /**
     * Highest avatar index already animated in; -1 means none, so every index from 0 up passes the
     * check in animateAgentIn.
     */
    private var lastAnimatedIndex: Int = -1
    /**
     * Number of real agent avatars shown, at most three; the counter avatar is not counted.
     */
    private var visibleAgentsCount = 0
    /**
     * For each visible agent, passes hasAvatar as the online flag to OnlineViewManager; an
     * exception at one index is printed and the loop goes on to the next.
     */
    private val onlineAnimationRunnable = object : Runnable {
        override fun run() {
            for (i in 0 until visibleAgentsCount) {
                try {
                    val hasAvatar = agents[i].hasAvatar
                    if (!hasAvatar) logOffline()
                    onlineStates.updateOnlineState(hasAvatar, i)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    init {
        layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        )
        // Kept left-to-right so that the left margins set in createAgentView stack the avatars the
        // same way on every locale.
        layoutDirection = LAYOUT_DIRECTION_LTR
        context.resources.getBoolean(R.bool.hc_ltr)
    }

    private val defaultAvatarColor: Int
        /**
         * Used as the counter avatar's background; white when the theme has no placeholder
         * background.
         */
        @ColorInt get() = hcTheme.toolbarArea.avatarTheme?.avatarPlaceholderBackgroundColor ?: Color.WHITE

    private fun setItems(items: List<CustomerInfo>?) {
        // A null or empty list leaves both the current views and the stored agents untouched.
        if (items.isNullOrEmpty()) return

        removeAllViews()
        agents.clear()
        agents.addAll(items)
    }

    private fun createAgentView(
            agent: CustomerInfo,
            index: Int,
            isCounter: Boolean
    ): View {
        val view = inflate(context, R.layout.layout_hc_agents_item, null)
        val avatarUrl = agent.avatarUrl
        val color = agent.color
        val agentName = agent.name
        val avatar = view.findViewById<AvatarView>(R.id.hc_avatar)
        val avatarTheme = hcTheme.toolbarArea.avatarTheme

        // The border takes the custom main color, else the toolbar background, else the white
        // color resource; HCToolbarView.setTheme uses the same rule for the online-state border.
        val borderColor = if (hcTheme.usesCustomMainColor()) {
            hcTheme.mainColor
        } else {
            hcTheme.toolbarArea.backgroundColor ?: R.color.hc_color_white
        }

        // setting background color
        val backgroundColor = avatarTheme?.avatarPlaceholderBackgroundColor?.let {
            view.resolveColor(it)
        } ?: color

        // setting text color
        val textColor = if (hcTheme.usesCustomMainColor()) {
            // Under a custom main color, agent avatars get white text only when the theme asks for
            // default avatar colors; the counter always uses the main color.
            if (avatarTheme?.useDefaultAvatarColors == true && !isCounter) {
                R.color.hc_color_white
            } else {
                hcTheme.mainColor
            }
        } else {
            avatarTheme?.avatarPlaceholderTextColor ?: android.R.color.black
        }

        // Agent avatars show initials, while the counter shows its name as given, for example
        // "+2", or "?" when the name is null.
        val placeholderText: String = if (isCounter) {
            "${agentName ?: "?"}"
        } else {
            initials(agentName)
        }

        avatar.setTextColor(view.resolveColor(textColor))
        avatar.setBackgroundPlaceholderColor(backgroundColor)
        // Counter text is drawn smaller (0.75 of the avatar) than initials (0.82), and only agent
        // avatars get the PLACEHOLDER volumetric style.
        avatar.setTextSizePercentage(if (isCounter) 0.75f else 0.82f)
        avatar.setPlaceholderText(placeholderText)
        avatar.setVolumetricType(if (!isCounter) PLACEHOLDER else NONE)
        avatar.setTextTypeface(ResourcesCompat.getFont(avatar.context, R.font.avenir_demi))
        avatar.setBorderColor(view.resolveColor(borderColor))
        avatar.setBorderWidth(avatar.context.dpToPx(2))
        avatar.show()
        // A null or blank URL keeps the placeholder with its text.
        if (!avatarUrl.isNullOrBlank()) {
            avatar.loadAvatar(avatarUrl)
        }

        val iconSize = view.context.dimenPx(R.dimen.hc_icon_toolbar_size)
        val layoutParams = LayoutParams(iconSize, iconSize, Gravity.CENTER_VERTICAL)
        // The left margin grows with the index, so the avatars overlap in a row inside this
        // FrameLayout; index 2 sits two hc_agents_view_margin widths from the left, and the
        // counter uses index 3.
        layoutParams.setMargins(
                index * view.context.dimenPx(R.dimen.hc_agents_view_margin), 0, 0, 0
        )
        view.layoutParams = layoutParams

        return view
    }

    /**
     * @param agents any number of agents; at most three are shown, the rest as a counter
     * */
    fun setAgents(agents: List<CustomerInfo>) {
        // An empty list is ignored, so the previous avatars stay on screen.
        if (agents.isEmpty()) return
        // Reset so that every avatar of the new set passes the index check in animateAgentIn and
        // fades in again.
        lastAnimatedIndex = -1

        val areAgentsInitialized = this.agents.isNotEmpty()
        if (areAgentsInitialized) {
            // If the new list equals the current one, no views are rebuilt; only the online-state
            // update is scheduled again.
            if (agents == this.agents) {
                scheduleOnlineAnimation()
            } else {
                // A different list replaces the stored agents first. With animation on, the whole
                // view fades out over 500 ms with ResetViewsListener attached; otherwise the views
                // are rebuilt at once.
                setItems(agents)
                if (animationEnabled) {
                    ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
                        duration = 500
                        addListener(ResetViewsListener(this@HCAgentsView))
                        start()
                    }
                } else {
                    resetViews(this@HCAgentsView)
                }
            }
        } else {
            // On the first call there is nothing to fade out, so the avatars are built directly.
            setItems(agents)
            layoutAgents()
        }
    }

    private fun layoutAgents() {
        // Example: 5 agents give 3 visible avatars and a counter reading "+2".
        visibleAgentsCount = if (this.agents.size > 3) 3 else this.agents.size
        onlineStates.onlineViews.clear()
        //Collect views for animation
        for (index in 0 until visibleAgentsCount) {
            val agentView = createAgentView(
                    this.agents[index],
                    index,
                    false
            )
            // The attach action runs at the end of this avatar's fade-in, or at once when
            // animation is off.
            animateAgentIn(agentView, index, AvatarAttachWithColorAction(
                    agentView,
                    this,
                    index)
            )
            addView(agentView)
        }

        // The counter animates at index 3, after the third avatar. Its text uses size - 3, which
        // equals the hidden count because visibleAgentsCount is 3 whenever this branch runs.
        if (visibleAgentsCount < this.agents.size) {
            val lastIndex = visibleAgentsCount
            val color = defaultAvatarColor
            val text = CustomerInfo()
            text.name = "+${this.agents.size - 3}"
            text.color = color
            val moreView = createAgentView(text, 3, true)
            animateAgentIn(moreView, lastIndex, AvatarAttachAction(moreView, this))
            addView(moreView)
        }
        scheduleOnlineAnimation()
    }


    /**
     * Plays fade-ins in index order; an index not above lastAnimatedIndex is skipped entirely,
     * attach action included. With animation, index i starts after (i+1)*150 ms and lasts 150 ms,
     * so index 2 fades in from 450 to 600 ms; without animation, the attach action runs
     * immediately.
     */
    private fun animateAgentIn(
            view: View,
            index: Int,
            attachView: () -> Unit
    ) {
        if (index > lastAnimatedIndex) {
            if (animationEnabled) {
                val withAlphaZero = index == -1
                val numberOfDelays = index + 1
                val offset = 150L
                view.alpha = 0f
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                        .apply {
                            startDelay = if (withAlphaZero) offset else numberOfDelays * offset
                            duration = if (withAlphaZero) (2 * offset) else offset
                            addListener(AnimatorEndCallback(attachView))
                            start()
                        }
            } else {
                attachView()
            }
            lastAnimatedIndex = index
        }
    }

    /**
     * Waits 450 ms for each visible avatar plus one, with one more when a counter is shown: 3
     * agents wait 4*450 = 1800 ms, and 5 agents wait 5*450 = 2250 ms.
     */
    private fun scheduleOnlineAnimation() {
        val count = (visibleAgentsCount + if (visibleAgentsCount < agents.size) 2 else 1).toLong()
        handler.postDelayed(onlineAnimationRunnable, 450 * count)
    }

    /**
     * Joins the first word of each non-blank visible name, for example "Ann, Bo, Cy ". The
     * hc_more_agents text for the hidden count follows the names when hc_ltr is true and comes
     * first when it is false. This also recomputes visibleAgentsCount from the current list.
     */
    fun getAgentsNames(): String {
        visibleAgentsCount = if (agents.size > 3) 3 else agents.size

        val builder = StringBuilder()

        val ltr = context.resources.getBoolean(R.bool.hc_ltr)
        if (visibleAgentsCount < agents.size && !ltr) {
            builder
                    .append(context.getString(R.string.hc_more_agents, agents.size - visibleAgentsCount))
                    .append(" ")
        }
        for (i in 0 until visibleAgentsCount) {
            val agentName = agents[i].name
            val name = if (agentName.isBlank()) {
                null
            } else {
                agentName.split(" ").first()
            }
            name?.let {
                builder.append(it)
                if (i < visibleAgentsCount - 1) {
                    builder.append(", ")
                } else {
                    builder.append(" ")
                }
            }
        }
        if (visibleAgentsCount < agents.size && ltr) {
            builder.append(context.getString(R.string.hc_more_agents, agents.size - visibleAgentsCount))
        }
        return builder.toString()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending online-state update so that it cannot run against a detached view.
        handler.removeCallbacks(onlineAnimationRunnable)
    }

    fun setDesign(design: HCTheme) {
        this.hcTheme = design
    }

    /**
     * Stores the animate flag on the manager, then shows or hides, with animation, each online
     * indicator currently registered.
     */
    fun setTeamOnline(showAnimation: Boolean) {
        onlineStates.animate = showAnimation
        onlineStates.onlineViews.forEach { _, onlineView ->
            if (showAnimation) {
                onlineView.updateVisibility()
            } else {
                onlineView.hideAnimated()
            }
        }
    }

    companion object {
        /**
         * Shared rebuild path: it clears the avatars, restores the alpha that the 500 ms fade in
         * setAgents leaves at 0, lays out the current agents again, and then clears the online
         * views.
         */
        fun resetViews(view: HCAgentsView) {
            view.removeAllViews()
            view.alpha = 1f
            view.layoutAgents()
            view.onlineStates.onlineViews.clear()
        }
    }
}
