package app.chat.viewmodel.adapter

import android.net.Uri
import app.models.messages.MessageModel
import app.video.preview.models.ImageModel
import l.j.a.u.a.chat.CustomerInfo

/**
 * What a message bubble asks of the chat screen (ChatFragment implements it).
 */
interface MessageActionListener {

    /** The current customer. */
    fun getLastChat(): CustomerInfo?

    /** The agent of the open chat. */
    fun getCurrentChat(): CustomerInfo?

    /** An agent by id. */
    fun getChatById(chatId: Int?): CustomerInfo?

    fun showMessageMenu(text: String?, model: MessageModel)

    fun loadImagePreview(url: String?, callback: (ImageModel) -> Unit)

    fun showVideoPlayer(
        url: String?,
        messageId: String?,
        title: String?,
        playerName: String?,
        playerUrl: String?,
        type: MessageModel.Part.LinkType?,
        chatId: Int?
    )

    fun onUrlClicked(position: Int, url: String?, type: MessageModel.Part.LinkType?, chatId: Int?)

    fun callPhone(phone: String?, type: MessageModel.Part.LinkType?, chatId: Int?)

    fun onLinkClicked(url: String?, type: MessageModel.Part.LinkType?, chatId: Int?)

    fun onDownloadRequested(url: String?, fileName: String?)

    fun sendEmail(url: String?, type: MessageModel.Part.LinkType?, chatId: Int?)

    fun openFile(uri: Uri, mimeType: String)

    fun onMediaPreviewRequested(title: String?, url: String?, message: MessageModel)

    /** A tap beside the bubbles. */
    fun hideKeyboard()
}
