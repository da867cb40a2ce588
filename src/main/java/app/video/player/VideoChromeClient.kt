package app.video.player

import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * A WebView plays HTML5 video only with a WebChromeClient set.
 */
class VideoChromeClient(private val webView: WebView) : WebChromeClient()
