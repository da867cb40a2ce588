/*
 * Connects ImageDownloader's completion callback to the image previewer, so a finished download
 * becomes a short toast on that activity.
 */
package com.synevik.library.presentation.screens.preview

import app.net.progress.ImageDownloader
import com.synevik.library.R
import com.synevik.library.extensions.showToast
import com.synevik.library.ui.screens.previewer_image.HCImagePreviewerActivity

/** Tells the previewer's user that the image has been saved. */
class ImageDownloadListener(
    private val activity: HCImagePreviewerActivity
) : ImageDownloader.ImageDownloaderCallback {
    override fun onDownloadCompleted() {
        // No colour is passed, so the toast keeps its default background and text colour.
        activity.showToast(R.string.hc_download_loading_complete)
    }
}
