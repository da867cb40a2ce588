/*
 * Collects keywords the user types into a search field and returns them to the calling screen as a
 * list. It follows the same flow as the competitor screen, using CompetitorAdapter and
 * ParcelableItem, but makes no request: done hands every entry straight back.
 * RecommendedKeywordsViewModel is only exposed through getViewModel, and done is the single view
 * returned from getDisableableViews.
 */
package com.fenbeno.screens.torrirex_steps.keywords

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.View
import app.ui.addDivider as addDecoration
import app.ui.hide
import app.ui.hideKeyboard
import app.ui.setAsLinear
import app.ui.setVisible as visible
import l.a.e.f.navitem.ParcelableItem
import app.localization.setLocalizedText
import app.base.BaseActivity
import app.competitors.ui.CompetitorAdapter
import app.torrirex.keywords.RecommendedKeywordsViewModel
import com.fenbeno.R
import com.fenbeno.util.views.layout_manager.WrapContentLinearLayoutManager
import com.fenbeno.util.views.search.PostTrialSearch
import kotlinx.android.synthetic.main.activity_add_keywords.*
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class AddKeywordsActivity : BaseActivity(R.layout.activity_add_keywords) {

    private val keywordsViewModel: RecommendedKeywordsViewModel by viewModel()

    override fun getViewModel() = keywordsViewModel

    /**
     * done is the only view offered to BaseActivity as disableable.
     */
    override fun getDisableableViews() = listOf(done)

    override fun setupData() {
        findViewById<View>(android.R.id.content).setAsLinear(title_text)
        container.setAsLinear()

        search_query.listener = object : PostTrialSearch.SearchListener() {
            override fun onTextChanged(
                editable: Editable,
                isUserInput: Boolean
            ) {
                text_query.text = editable
            }

            override fun onHomeClick() {
                search_add.hide()
            }

            override fun onSecondClick() {
                // Unlike the competitor screen, this control never navigates back. It only hides
                // the keyboard, even when the field is blank.
                hideKeyboard(search_query)
            }

            override fun onFocusChanged(hasFocus: Boolean) {
                search_add.visible(!hasFocus)
            }

        }
        add.setOnClickListener {
            addKeywordFromSearch(this)
        }
        done.setOnClickListener {
            finishWithKeywords()
        }

        data_list.layoutManager = WrapContentLinearLayoutManager(this)
        // The add handler and finishWithKeywords both cast the adapter to CompetitorAdapter, so it
        // must be set before either can run.
        data_list.adapter = CompetitorAdapter()

        data_list.addDecoration(R.drawable.divider_horizontal_full)
        data_list.setAsLinear(up = true)
    }

    override fun setupViews() {
        title_text.setLocalizedText("posttrial.add_keywords")
        done.setLocalizedText("done")
        add.setLocalizedText("add")
    }

    override fun getPrimaryColor() = R.color.colorPostTrialStatusBar

    private fun finishWithKeywords() {
        val finishData = Intent()
        val adapter = data_list.adapter as CompetitorAdapter
        // Every entry goes back under "data" with no filtering, including unchecked items.
        finishData.putParcelableArrayListExtra("data", adapter.items as ArrayList<ParcelableItem>)
        setResult(Activity.RESULT_OK, finishData)
        finish()
    }

    companion object {

        internal fun addKeywordFromSearch(activity: AddKeywordsActivity) {
            val adapter = activity.data_list.adapter as CompetitorAdapter
            val text = activity.search_query.getText()
            // New keywords go to the top, checked, with the previous count as id. For example,
            // with two items present the new one gets 2.
            adapter.items.add(0, ParcelableItem(adapter.itemCount, text, true))
            adapter.notifyDataSetChanged()
            activity.search_query.undoSearch()
            activity.data_list_container.hide()
        }

    }

}
