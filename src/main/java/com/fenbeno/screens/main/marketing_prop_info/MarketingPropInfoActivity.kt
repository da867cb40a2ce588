/*
 * Displays one marketing task passed under "prop": its title, a checkbox bound to its checked
 * flag, and three optional rich-text sections for description, what-is-this and links. All setup
 * runs in onCreate right after the base call, with the localized section titles set in setupViews.
 * On back it returns the view model's task under "data", with RESULT_OK only when its checked flag
 * differs from the flag at open time.
 */
package com.fenbeno.screens.main.marketing_prop_info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.ColorRes
import app.localization.setLocalizedText
import fancy.tutorial.CalriNo
import app.ui.getColorCompat
import app.ui.hide
import app.ui.setupContainer
import app.ui.toSpanned
import marketing.tasks.TaskItem
import app.base.BaseActivity
import app.base.BillingViewModel as BaseViewModel
import marketing.propinfo.MarketingCheckedListener
import marketing.propinfo.MarketingPropInfoViewModel
import marketing.propinfo.MarketingCheckboxUpdater as MarketingScrolledRunnable
import com.fenbeno.R
import kotlinx.android.synthetic.main.activity_marketing_prop_info.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MarketingPropInfoActivity : BaseActivity(R.layout.activity_marketing_prop_info) {

  val viewModel: MarketingPropInfoViewModel by viewModel()
  val helper: CalriNo by lazy { CalriNo(this) }

  /**
   * Checked flag at open time; compared in onBackPressed.
   */
  private var wasChecked = false

  override fun getViewModel(): BaseViewModel = viewModel

  override fun setupViews() {
    toolbar_title.setLocalizedText("audit.info")
    what_title.setLocalizedText("marketing_plan.item_what_is_this_title")
    description_title.setLocalizedText("marketing_plan.item_description_title")
  }

  /**
   * Converts the string with toSpanned and shows it with colored, clickable links; when the
   * conversion yields null the view is left unchanged although its block stays visible.
   */
  private fun TextView.setSummaryText(string: String) {
    string.toSpanned(this@MarketingPropInfoActivity)?.let { spanned ->
      setLinkTextColor(this@MarketingPropInfoActivity.getColorCompat(R.color.colorSplashStatusBar))
      movementMethod = LinkMovementMethod.getInstance()
      linksClickable = true
      text = spanned
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    description_block.setupContainer()
    what_block.setupContainer()
    links_block.setupContainer()
    issue_block.setupContainer()

    val task = intent.getParcelableExtra<TaskItem>("prop")
    if (task != null) {
      viewModel.selectedItem = task
      wasChecked = task.checked
      task_title.text = task.title


      checkbox.apply {
        // Assigned before the listener is attached, so this initial value does not reach
        // MarketingCheckedListener.
        isChecked = task.checked
        setOnCheckedChangeListener(MarketingCheckedListener(this@MarketingPropInfoActivity, task))
      }

      // Each section follows the same rule: text that is empty or only whitespace hides the whole
      // block, otherwise its summary gets the spanned text.
      if (task.text.isBlank()) {
        description_block.hide()
      } else {
        description_summary.setSummaryText(task.text)
      }

      if (task.whatsThis.isBlank()) {
        what_block.hide()
      } else {
        what_summary.setSummaryText(task.whatsThis)
      }

      if (task.link.isBlank()) {
        links_block.hide()
      } else {
        links_summary.setSummaryText(task.link)
      }
    }
    // Codes match MarketingPropClickListener: 0 goes back, 1 scrolls to the top; they are attached
    // even when no task arrived.
    home.setOnClickListener(MarketingPropClickListener(0, this))
    question.setOnClickListener(MarketingPropClickListener(1, this))
  }

  // Scrolls the content back to the top and runs the follow-up action after a short delay
  fun scrollToTop() {
    scroll_container.smoothScrollTo(0, 0)
    scroll_container.postDelayed(MarketingScrolledRunnable(this), 300L)
  }

  @ColorRes
  override fun getPrimaryColor(): Int = android.R.color.white

  override fun onBackPressed() {
    val data = Intent()
    var isChecked = false
    // With no selected item, isChecked stays false and the intent carries no extra.
    viewModel.selectedItem?.let {
      data.putExtra("data", it)
      // Example: opened unchecked and now checked gives false versus true, so RESULT_OK;
      // unchecking again before leaving gives RESULT_CANCELED.
      isChecked = it.checked
    }

    // RESULT_OK only when the checked state differs from the one the screen opened with
    setResult(if (wasChecked != isChecked) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
    finish()
  }
}
