/*
 * One click listener serves three buttons of the listing detail screen, chosen by an integer code:
 * 0 passes propUrl to openUrl, 1 goes back, 2 scrolls to the top.
 */
package com.fenbeno.screens.main.listing_prop_info

import android.view.View
import app.ui.openUrl as viewUrl

class ListingPropClickListener(
  private val which: Int,
  private val target: Any
) : View.OnClickListener {

  override fun onClick(view: View) {
    // The target is cast on every click, so it must be a ListingPropInfoActivity; any other code
    // throws.
    when(which) {
      0 -> (target as ListingPropInfoActivity).apply {
        viewUrl(propUrl)
      }
      1 -> (target as ListingPropInfoActivity).onBackPressed()
      2 -> (target as ListingPropInfoActivity).scrollToTop()
      else -> throw java.lang.NullPointerException()
    }
  }
}
