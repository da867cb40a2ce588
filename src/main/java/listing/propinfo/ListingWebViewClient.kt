/*
 * Mirrors page loading into the activity's checked state and leaves URL handling to the WebView.
 */
package listing.propinfo

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenbeno.screens.main.listing_prop_info.ListingPropInfoActivity

/**
 * Клиент для WebView
 */
class ListingWebViewClient(
    private val activity: ListingPropInfoActivity
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // Runs after the base handling, so the state is false once a load ends.
        activity.setCheckedState(false)
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Set to true as each load starts, and it stays true until onPageFinished.
        activity.setCheckedState(true)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Returning false keeps every navigation inside this WebView rather than handing it to the
        // app.
        return false
    }
}
