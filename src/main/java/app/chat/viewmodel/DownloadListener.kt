package app.chat.viewmodel

import android.content.DialogInterface

/**
 * The customer agreed to download the file: it is downloaded and not opened.
 */
class DownloadListener(
    private val fragment: ChatFragment,
    private val url: String,
    private val fileName: String?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.downloadTracker.download(url, fileName ?: url.substringAfterLast("/"), false)
    }
}
