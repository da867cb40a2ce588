/*
 * Binds a file or image message to its bubble. The name and the image source are each chosen from
 * a chain of fallbacks. A tap is sent to the action listener as a preview or a download request,
 * and taps are ignored while the message is uploading.
 */
package chat.ui.message.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.R
import app.chat.viewmodel.adapter.MessageActionListener
import app.models.messages.MessageModel
import app.models.messages.MessagePosition
import coil.load
import app.utils.extensions.contrastColor
import com.synevik.library.core.options.design.HCChatAreaTheme
import app.utils.extensions.setVisible

/**
 * A file or image bubble, with the upload's progress. A tap previews an image or offers to
 * download a file.
 */
class FileMessageViewHolder(
    view: View,
    chatAreaTheme: HCChatAreaTheme,
    listener: MessageActionListener
) : BaseLoadingViewHolder(view, chatAreaTheme, listener) {

    private val fileName: TextView = view.findViewById(R.id.hc_text_file_name)
    private val image: ImageView = view.findViewById(R.id.hc_image_preview)

    override fun bind(message: MessageModel, showDate: Boolean, position: MessagePosition) {
        super.bind(message, showDate, position)
        // The name comes from the upload info's file name first, then the uploaded file's name,
        // then the message text.
        fileName.text = message.uploadInfo?.fileName ?: message.upload?.name ?: message.text
        fileName.setTextColor(resolveBubbleColor(message).contrastColor())

        // A remote imageUrl wins. The upload's local path is a fallback used only for image
        // messages.
        val imageUrl = message.imageUrl ?: message.uploadInfo?.localPath?.takeIf { message.type.isImage }
        image.setVisible(message.type.isImage && imageUrl != null)
        // Clearing the drawable when there is no image stops a reused holder from keeping the
        // previous message's picture.
        if (message.type.isImage && imageUrl != null) image.load(imageUrl) else image.setImageDrawable(null)
    }

    override fun onMessageClick(message: MessageModel?) {
        if (message == null || message.isUploading) return
        if (message.type.isImage) {
            actionListener.onMediaPreviewRequested(author?.name, message.imageUrl, message)
        } else {
            // The download uses the upload's url and name when there is an upload, else the
            // message's fileUrl and text.
            actionListener.onDownloadRequested(message.upload?.url ?: message.fileUrl, message.upload?.name ?: message.text)
        }
    }
}
