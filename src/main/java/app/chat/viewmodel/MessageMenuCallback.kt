/*
 * Turns the action picked in a message's bottom-sheet menu into a call on ChatFragment, using the
 * message model and the url given when the menu was built.
 */
package app.chat.viewmodel

import app.models.messages.MessageModel
import app.utils.sheets.ActionsBottomSheet
import app.utils.sheets.BottomSheetItem

/**
 * Does what the customer picked in a message's menu; title names the message's author.
 */
class MessageMenuCallback(
    private val fragment: ChatFragment,
    private val url: String?,
    private val model: MessageModel,
    private val title: String?
) : ActionsBottomSheet.OnActionListener {
    override fun onAction(position: Int, action: BottomSheetItem.AttachmentAction) {
        // Any action other than the four listed does nothing, and position is never read.
        when (action) {
            BottomSheetItem.AttachmentAction.COPY_TEXT -> fragment.copyToClipboard(model.text)
            BottomSheetItem.AttachmentAction.COPY_LINK -> fragment.copyToClipboard(url)
            BottomSheetItem.AttachmentAction.DOWNLOAD -> fragment.downloadFile(model, false)
            // OPEN previews images inside the app with title and url; any other type goes to
            // downloadFile with true, where DOWNLOAD passes false.
            BottomSheetItem.AttachmentAction.OPEN ->
                if (model.type.isImage) fragment.openImagePreview(title, url, model) else fragment.downloadFile(model, true)
            else -> {
            }
        }
    }
}
