package app.video.player

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Hides the progress once the video's page has loaded; width and height are the video's size.
 */
class VideoWebViewClient(
    private val player: VideoPlayer,
    private val width: Int,
    private val height: Int,
    private val progressContainer: ViewGroup
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        progressContainer.visibility = View.GONE
    }
}
