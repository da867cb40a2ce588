/*
 * Displays one listing passed in the intent under "prop": its title, a checkbox for its marked
 * state, an optional rich-text comment and its URL loaded in a web view. setupData wires the click
 * listener codes and the checkbox listener, and setupViews fills the localized labels.
 * onBackPressed sends the view model's item back under "data" and decides the result code by
 * comparing its marked state with the state recorded at open time.
 */
package com.fenbeno.screens.main.listing_prop_info

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.method.LinkMovementMethod
import androidx.annotation.ColorRes
import app.localization.setLocalizedText
import fancy.tutorial.CalriNo
import app.ui.getColorCompat
import app.ui.hide
import app.ui.setupContainer
import app.ui.toSpanned
import app.report.listing.TrustLink
import app.base.BaseActivity
import app.base.BillingViewModel as BaseViewModel
import listing.propinfo.ListingCheckedListener
import listing.propinfo.ListingPropInfoViewModel
import listing.propinfo.ListingCheckboxUpdater as ListingScrolledRunnable
import listing.propinfo.ListingWebChromeClient
import listing.propinfo.ListingWebViewClient
import com.fenbeno.R
import kotlinx.android.synthetic.main.activity_listing_prop_info.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ListingPropInfoActivity : BaseActivity(R.layout.activity_listing_prop_info) {

  val viewModel: ListingPropInfoViewModel by viewModel()
  val helper: CalriNo by lazy { CalriNo(this) }

  /**
   * Marked state when the screen opened; onBackPressed compares against it.
   */
  private var initialChecked = false

  /**
   * Set from the listing in setupData, then read by click code 0 and loaded into the web view;
   * stays null when no listing extra arrived.
   */
  var propUrl: String? = null

  override fun getViewModel(): BaseViewModel = viewModel

  override fun setupData() {
    how_submit_block.setupContainer()
    // Codes match ListingPropClickListener: 1 goes back, 2 scrolls to the top, 0 opens propUrl.
    home.setOnClickListener(ListingPropClickListener(1, this))
    question.setOnClickListener(ListingPropClickListener(2, this))
    how_submit_not_loaded.setOnClickListener(ListingPropClickListener(0, this))
    how_submit_not_loaded.isNestedScrollingEnabled = true
    issue_block.setupContainer()

    val listing = intent.getParcelableExtra<TrustLink>("prop")
    if (listing != null) {
      // isMarked is an integer flag, and only 1 counts as marked, so 0 or any other value reads as
      // unchecked.
      initialChecked = listing.isMarked == 1
      // onBackPressed reads isMarked from this view model item, so any change made to that item
      // shows up in the result.
      viewModel.selectedItem = listing
      propUrl = listing.url
      task_title.text = listing.title


      checkbox.apply {
        isChecked = listing.isMarked == 1
        // The checked state is assigned before the listener is attached, so this initial value
        // does not reach ListingCheckedListener.
        setOnCheckedChangeListener(ListingCheckedListener(this@ListingPropInfoActivity, listing))
      }

      if (listing.comment.isBlank()) {
        how_submit_block.hide()
      } else {
        how_submit_summary.apply {
          // When toSpanned returns null, the block stays visible and the summary keeps its layout
          // text.
          listing.comment.toSpanned(this@ListingPropInfoActivity).let { spanned ->
            if (spanned != null) {
              setLinkTextColor(this@ListingPropInfoActivity.getColorCompat(R.color.colorSplashStatusBar))
              movementMethod = LinkMovementMethod.getInstance()
              linksClickable = true
              text = spanned
            }
          }
        }
      }
      web_view.apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          isNestedScrollingEnabled = true
        }
        webViewClient = ListingWebViewClient(this@ListingPropInfoActivity)
        webChromeClient = ListingWebChromeClient()

        // Throws if the listing's url is null.
        val prop = propUrl!!

        loadUrl(prop)
        with(settings) {
          javaScriptEnabled = true
          domStorageEnabled = true
        }
      }
    }
  }

  override fun setupViews() {
    toolbar_title.setLocalizedText("business_listings.business_listings")
    how_submit_not_loaded.setLocalizedText("business_listings.open_safari")
    how_submit_title.setLocalizedText("business_listings.how_to_submit")
  }

  /**
   * Called by ListingWebViewClient: the loading overlay shows while the directory page loads.
   */
  fun setCheckedState(loading: Boolean) = setLoading(loading)

  // Scrolls the content back to the top and runs the follow-up action after a short delay
  fun scrollToTop() {
    scroll_container.smoothScrollTo(0, 0)
    scroll_container.postDelayed(ListingScrolledRunnable(this), 300L)
  }

  override fun onBackPressed() {
    val data = Intent()
    var isChecked = false
    viewModel.selectedItem?.let {
      // The item is attached whatever the result code, so the caller can read it even on
      // RESULT_CANCELED.
      data.putExtra("data", it)
      // Example: opened with isMarked 0 and now 1 gives false versus true, so RESULT_OK; set back
      // to 0 before leaving gives RESULT_CANCELED.
      isChecked = it.isMarked == 1
    }

    // RESULT_OK only when the checked state differs from the one the screen opened with
    setResult(if (initialChecked != isChecked) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
    finish()
  }

  @ColorRes
  override fun getPrimaryColor(): Int = android.R.color.white

}
