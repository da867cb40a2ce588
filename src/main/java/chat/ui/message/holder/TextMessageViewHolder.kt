/*
 * Binds a text or system message and sends a tap on it to a single action. Video messages open the
 * player. For other messages, the first of the e-mail, web-link and phone patterns that matches
 * decides the action. Text that matches none only hides the keyboard.
 */
package chat.ui.message.holder

import android.util.Patterns
import android.view.View
import android.widget.TextView
import app.R
import app.message.type.MessageType
import app.models.messages.MessageModel
import app.models.messages.MessagePosition
import app.chat.viewmodel.adapter.MessageActionListener
import app.utils.extensions.contrastColor
import com.synevik.library.core.options.design.HCChatAreaTheme
import lib.common.helpers.core.extensions.views.colorFor

/**
 * A text bubble (also system messages). A tap on a bubble holding a video link plays it in the
 * video dialog; one holding an e-mail address, a link or a phone number opens it.
 */
class TextMessageViewHolder(
    view: View,
    chatAreaTheme: HCChatAreaTheme,
    listener: MessageActionListener
) : MessageViewHolder(view, chatAreaTheme, listener) {

    private val messageText: TextView = view.findViewById(R.id.hc_text_message)

    override fun bind(message: MessageModel, showDate: Boolean, position: MessagePosition) {
        super.bind(message, showDate, position)
        messageText.text = message.text
        // System messages take the theme's system colour. The others get a colour that contrasts
        // with their bubble.
        messageText.setTextColor(if (message.isSystem) itemView.colorFor(theme.systemMessageColor) else resolveBubbleColor(message).contrastColor())
    }

    override fun onMessageClick(message: MessageModel?) {
        val text = message?.text ?: return
        val email = Patterns.EMAIL_ADDRESS.matcher(text)
        val url = Patterns.WEB_URL.matcher(text)
        val phone = Patterns.PHONE.matcher(text)
        val type = message.type
        // The order of checks matters. The domain of an e-mail address also matches WEB_URL, so
        // e-mail is tried first, and links come before phones. Only the first match of the chosen
        // pattern is passed on.
        when {
            // For video messages the whole trimmed text is passed as the link, and no pattern is
            // matched.
            type == MessageType.VIDEO_AGENT || type == MessageType.VIDEO_CUSTOMER -> actionListener.showVideoPlayer(
                text.trim(), message.id.toString(), text.trim(), null, null, MessageModel.Part.LinkType.VIDEO, message.chatId
            )
            email.find() -> actionListener.sendEmail(email.group(), MessageModel.Part.LinkType.EMAIL, message.chatId)
            url.find() -> actionListener.onLinkClicked(url.group(), MessageModel.Part.LinkType.URL, message.chatId)
            phone.find() -> actionListener.callPhone(phone.group(), MessageModel.Part.LinkType.PHONE, message.chatId)
            else -> actionListener.hideKeyboard()
        }
    }
}
