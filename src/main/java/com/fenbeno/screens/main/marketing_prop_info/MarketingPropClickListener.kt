/*
 * Routes clicks on the marketing detail screen by an integer code: 0 goes back, 1 scrolls to the
 * top; the target must be a MarketingPropInfoActivity, and other codes throw.
 */
package com.fenbeno.screens.main.marketing_prop_info

import android.view.View

class MarketingPropClickListener(
  private val which: Int,
  private val target: Any
) : View.OnClickListener {

  override fun onClick(view: View) {
    when(which) {
      0 -> (target as MarketingPropInfoActivity).onBackPressed()
      1 -> (target as MarketingPropInfoActivity).scrollToTop()
      else -> throw java.lang.NullPointerException()
    }
  }
}
