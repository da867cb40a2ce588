package listing.propinfo

import android.webkit.WebChromeClient

/**
 * Клиент для WebView
 */
class ListingWebChromeClient : WebChromeClient()
