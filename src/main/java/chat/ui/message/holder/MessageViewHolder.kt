/*
 * Fills one chat row from a message model. It looks up the author through the action listener,
 * then sets the optional date header, the sent or read icon, the time, the bubble corners from the
 * group position and side, the avatar or spacer, the author name and the theme colors. Every view
 * is set again on each bind, because RecyclerView reuses holders. The fields set by bind stay on
 * the holder, and the click listeners and subclasses read them later. Subclasses extend bind by
 * calling super first and handle taps in onMessageClick.
 */
package chat.ui.message.holder

import android.text.format.DateUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import base.text.fonts.getRobotoTypeface
import com.goodayapps.widget.AvatarView
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.utils.views.HCRoundCornerLayout
import lib.chat.sdk.R
import l.j.a.u.a.chat.CustomerInfo
import app.models.messages.MessageModel as Message
import app.models.messages.MessagePosition
import app.chat.viewmodel.adapter.MessageActionListener
import lib.common.helpers.core.extensions.views.avatarImage
import lib.common.helpers.core.extensions.views.colorFor
import lib.common.helpers.core.extensions.views.formatTime
import app.utils.extensions.hide as goneView
import app.utils.extensions.hide as hideView
import lib.common.helpers.core.extensions.views.isYesterday
import lib.common.helpers.core.extensions.views.resolveColor
import lib.common.helpers.core.extensions.views.setAvatar
import app.utils.extensions.setVisible
import app.utils.extensions.show as showView
import lib.common.helpers.core.extensions.views.tint

/**
 * Base view holder for chat message bubbles
 *
 * The bubble variant is defined in the concrete implementation
 */
abstract class MessageViewHolder(view: View, chatAreaTheme: HCChatAreaTheme, listener: MessageActionListener) :
    RecyclerView.ViewHolder(view) {

    val theme: HCChatAreaTheme = chatAreaTheme
    val actionListener: MessageActionListener = listener

    /**
     * A boolean resource for layout direction. bind combines it with the incoming flag to pick the
     * bubble side.
     */
    val isLtr = itemView.context.resources.getBoolean(R.bool.hc_ltr)

    val dateText: TextView = itemView.findViewById(R.id.hc_date_text)
    val iconContainer: View = itemView.findViewById(R.id.hc_ic_container)
    val messageContainer: View = itemView.findViewById(R.id.main_message_container)
    val avatarView: AvatarView = itemView.findViewById(R.id.hc_avatar)
    val cardLayout = itemView.findViewById<HCRoundCornerLayout>(R.id.hc_card_group_chat_message)
    val noAvatarSpace = itemView.findViewById<View>(R.id.hc_no_avatar_space)
    val groupMessageContainer: LinearLayout = itemView.findViewById(R.id.hc_group_chat_message_container)
    val sentStatusIcon: AppCompatImageView = itemView.findViewById(R.id.hc_sent_status)
    val updatedStatusIcon: AppCompatImageView = itemView.findViewById(R.id.hc_updated_status)
    val timeText: TextView = itemView.findViewById(R.id.hc_text_group_chat_time)
    val authorText: TextView = itemView.findViewById(R.id.hc_text_author)
    val nameSpace: Space? = itemView.findViewById(R.id.name_space)
    var replyText: TextView = view.findViewById(R.id.hc_text_re)

    /**
     * These stay null or false until the first bind. The click listeners read message and author
     * when an event fires.
     */
    var message: Message? = null
    var author: CustomerInfo? = null
    var isIncomingMessage: Boolean = false
    var isPending: Boolean = false
    var isOutgoing: Boolean = false
    var pendingColor: Int? = null

    val regularTypeface = view.context.getRobotoTypeface(R.font.avenir_regular)

    init {
        view.context.getRobotoTypeface(R.font.avenir_medium)
    }

    open fun bind(message: Message, showDate: Boolean, position: MessagePosition) {
        this.message = message
        isPending = message.isPending
        val customerId = message.customerId
        // A message with no customer id is credited to the last chat. Otherwise the author is
        // looked up by that id.
        author = if (customerId == null) actionListener.getLastChat() else actionListener.getChatById(customerId)

        isIncomingMessage = message.isIncoming
        isOutgoing = message.isOutgoing
        // In LTR an incoming message gives false and any other message gives true. In RTL the
        // values are swapped.
        val leftMessage = if (isLtr) !isIncomingMessage else isIncomingMessage

        updatedStatusIcon.setVisible(message.isUpdated)

        dateText.setVisible(showDate)
        if (showDate) {
            val time = message.time
            dateText.typeface = regularTypeface
            dateText.text = when {
                // Today and yesterday get localized labels, and older dates use formatTime.
                DateUtils.isToday(time) -> itemView.context.getString(R.string.hc_time_today)
                isYesterday(time) -> itemView.context.getString(R.string.hc_time_yesterday)
                else -> time.formatTime()
            }
        }

        with(sentStatusIcon) {
            setVisible(isOutgoing)
            if (isOutgoing) {
                // A status of 0 shows the waiting icon first. A non-pending message shows one
                // tick, or two when read. A pending message with a non-zero status gets 0, which
                // clears the image so a reused holder keeps no old icon.
                val drawableId = when {
                    // A zero status shows the waiting icon
                    message.status == 0 -> R.drawable.hc_ic_watch_later
                    !message.isPending -> when {
                        message.isRead -> R.drawable.hc_ic_done_all
                        else -> R.drawable.hc_ic_done
                    }
                    else -> 0
                }

                if (drawableId != 0) setImageResource(drawableId)
                else setImageDrawable(null)
            } else {
                setImageDrawable(null)
            }
        }

        // Uses the device's 12 or 24 hour preference.
        timeText.text = android.text.format.DateFormat.getTimeFormat(itemView.context).format(message.time)
        timeText.typeface = regularTypeface

        // Corner flags depend on position and side. With leftMessage true, FIRST sets topLeft and
        // both bottom flags and clears topRight, and LAST sets topLeft and bottomRight and clears
        // the other two. Both apply the flags directly and then invalidate so the view redraws.
        when (position) {
            MessagePosition.FIRST -> cardLayout.apply {
                topLeftRadius = leftMessage
                topRightRadius = !leftMessage

                bottomRightRadius = true
                bottomLeftRadius = true
                invalidate()
            }
            MessagePosition.LAST -> cardLayout.apply {
                topLeftRadius = leftMessage
                topRightRadius = !leftMessage
                bottomRightRadius = leftMessage
                bottomLeftRadius = !leftMessage
                invalidate()
            }
            MessagePosition.SINGLE -> cardLayout.run {
                setCorners(
                    true,
                    true,
                    leftMessage,
                    !leftMessage
                )
            }
            else -> cardLayout.run {
                setCorners(
                    true,
                    true,
                    true,
                    true
                )
            }
        }

        // With no avatar theme, avatars count as hidden.
        val isAvatarVisible = theme.avatarTheme?.isCustomerAvatarVisible ?: false

        // Only non-incoming messages swap the icon for a spacer when avatars are hidden. Otherwise
        // the icon is shown only on LAST and SINGLE, so a group shows one avatar.
        if (!isAvatarVisible && !isIncomingMessage) {
            iconContainer.hideView()
            noAvatarSpace.showView()
        } else {
            noAvatarSpace.hideView()
            when (position) {
                MessagePosition.LAST, MessagePosition.SINGLE -> iconContainer.showView()
                else -> iconContainer.goneView()
            }
        }

        // Uses the author's color if it is non-zero, then the theme's placeholder color resolved
        // from resources, then the fixed fallback below.
        val avatarColor = author?.color?.takeIf { it != 0 }
            ?: theme.avatarTheme
                ?.avatarPlaceholderBackgroundColor
                ?.let { itemView.context.resolveColor(it) }
            // Fallback avatar background color
            ?: -12483341

        // The avatar loads only where the icon container can be visible, which skips the work for
        // FIRST and middle rows.
        if (position == MessagePosition.SINGLE ||
            position == MessagePosition.LAST
        ) {
            avatarView.setAvatar(avatarImage(0, author?.avatarUrl), author?.initials ?: "?", avatarColor)
        }

        // Hidden on every bind, so a subclass that shows a reply label must do so after
        // super.bind.
        replyText.hideView()

        val authorColor: Int =
            if (isIncomingMessage && !isPending && !message.isSystem)
                theme.authorNameColor
            else if (isIncomingMessage && (isPending || message.isSystem))
                theme.authorNameColor
            else theme.authorNameColor

        authorText.setTextColor(itemView.colorFor(authorColor))

        // Outgoing and other non-incoming rows never show the author name. The spacer is shown
        // unless the group hides names.
        if (isOutgoing) {
            authorText.hideView()
            nameSpace?.setVisible(!message.groupInfo.isNameHidden)
        } else if (!isIncomingMessage) {
            authorText.hideView()
            nameSpace?.setVisible(!message.groupInfo.isNameHidden)
        } else {
            // Uses the model's own position, not the position parameter. The name shows only for a
            // known author on FIRST or SINGLE, and the spacer then inverts the isNameHidden rule.
            val pos = message.position
            val visible = author?.name != null &&
                (pos == MessagePosition.FIRST || pos == MessagePosition.SINGLE)
            authorText.setVisible(visible)
            authorText.text = author?.name
            if (visible) {
                nameSpace?.setVisible(message.groupInfo.isNameHidden)
            } else {
                nameSpace?.setVisible(!message.groupInfo.isNameHidden)
            }
        }

        // Listeners are installed again on each bind. They hold the holder, not the message, so
        // each event reads the message bound at that moment.
        listOf<View>(cardLayout).forEach {
            it.setOnLongClickListener(MessageLongClickListener(this))
            it.setOnClickListener(MessageClickListener(this))
        }

        // Tapping the row outside the bubble hides the keyboard.
        messageContainer.setOnClickListener { actionListener.hideKeyboard() }

        groupMessageContainer.setBackgroundColor(resolveBubbleColor(message))
        dateText.setTextColor(itemView.colorFor(theme.systemMessageColor))
        timeText.setTextColor(itemView.colorFor(theme.timeTextColor))
        sentStatusIcon.tint(sentStatusIcon.context.resolveColor(theme.timeTextColor))
        updatedStatusIcon.tint(updatedStatusIcon.context.resolveColor(theme.timeTextColor))
    }

    /**
     * System messages get 0, which as an ARGB int is fully transparent. Other messages use the
     * theme's outgoing or incoming color.
     */
    fun resolveBubbleColor(message: Message): Int {
        val isOutgoingMessage = message.isOutgoing
        return when {
            message.isSystem -> 0
            isOutgoingMessage -> itemView.colorFor(theme.outcomingBubbleColor)
            !isOutgoingMessage -> itemView.colorFor(theme.incomingBubbleColor)
            else -> 0
        }
    }

    /**
     * Called with the holder's current message, which is null if the holder was never bound.
     */
    abstract fun onMessageClick(message: Message?)
}
