/*
 * Shows a localized explanation of business listings with the account background as its primary
 * color, and both the home button and the got-it button close it through the back-press
 * dispatcher.
 */
package com.fenbeno.screens.main.listing_dialog

import androidx.annotation.ColorRes
import app.localization.setLocalizedText
import app.base.BaseActivity
import com.fenbeno.R
import kotlinx.android.synthetic.main.activity_bl_popup.*

class ListingDialogActivity : BaseActivity(R.layout.activity_bl_popup) {

  override fun setupData() {
    // Going through the dispatcher lets any registered back callbacks run before the screen
    // closes.
    home.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    got_it.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
  }

  override fun setupViews() {
    logo_title.setLocalizedText("business_listings.business_listings")
    summary.setLocalizedText("business_listings.description")
    got_it.setLocalizedText("business_listings.got_it")
  }

  @ColorRes
  override fun getPrimaryColor(): Int = R.color.createAccountBgTop
}
