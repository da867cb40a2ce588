package app.utils.sheets

import app.R
import app.message.type.MessageType

/**
 * One row of an actions sheet: the action it reports and its label.
 */
class BottomSheetItem(val action: AttachmentAction, val titleRes: Int) {

    enum class AttachmentAction {
        OPEN_IMAGE_PICKER,
        OPEN_FILE_PICKER,
        COPY_TEXT,
        COPY_LINK,
        OPEN,
        DOWNLOAD
    }

    companion object {
        fun fromAction(action: AttachmentAction): BottomSheetItem = BottomSheetItem(
            action,
            when (action) {
                AttachmentAction.OPEN_IMAGE_PICKER -> R.string.hc_picker_photo
                AttachmentAction.OPEN_FILE_PICKER -> R.string.hc_picker_file
                AttachmentAction.COPY_TEXT -> R.string.hc_action_copy
                AttachmentAction.COPY_LINK -> R.string.hc_action_copy_link
                AttachmentAction.OPEN -> R.string.hc_action_open
                AttachmentAction.DOWNLOAD -> R.string.hc_action_download
            }
        )

        /**
         * The actions a message of this type offers: files and images open, download or copy their
         * link; other messages copy their text.
         */
        fun forType(type: MessageType?): List<BottomSheetItem> = when {
            type != null && (type.isFile || type.isImage) -> listOf(
                fromAction(AttachmentAction.OPEN),
                fromAction(AttachmentAction.DOWNLOAD),
                fromAction(AttachmentAction.COPY_LINK)
            )
            else -> listOf(fromAction(AttachmentAction.COPY_TEXT))
        }
    }
}
