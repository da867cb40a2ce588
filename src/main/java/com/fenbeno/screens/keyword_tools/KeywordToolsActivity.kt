/*
 * Shows a pager of site keyword pages and returns the ids the user picks to the caller. onCreate
 * copies the "site_id" and "manually" extras into the view model before calling super.onCreate,
 * and setupData reads those values to build the pager and decide whether the tab strip is shown.
 * Each id sent to onSiteSelected is appended to the view model's keywordList. onBackPressed, which
 * the home button also calls, returns that list as the "data" extra with RESULT_OK.
 */
package com.fenbeno.screens.keyword_tools

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.localization.setLocalizedText
import app.ui.getColorCompat
import app.ui.hide
import app.ui.setVisible
import app.base.BaseActivity
import app.ui.keywords.SiteDataViewModel as KeywordViewModel
import app.keywords.manual.KeywordManualFragment
import app.sites.pager.SitePagerAdapter
import app.keywords.tools.fab.KeywordToolsFragment
import com.fenbeno.R
import kotlinx.android.synthetic.main.activity_keywords_tools.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class KeywordToolsActivity : BaseActivity(R.layout.activity_keywords_tools), KeywordToolsFragment.KeywordToolsListener,
    KeywordManualFragment.OnKeywordsGroupListener {

    override fun getViewModel(): KeywordViewModel = keywordViewModel

    private val keywordViewModel: KeywordViewModel by viewModel()

    override fun setupData() {
        home.setOnClickListener { onBackPressed() }

        pager.adapter = SitePagerAdapter(
            supportFragmentManager, keywordViewModel.isSubscribed,
            keywordViewModel.siteId, keywordViewModel.manually
        )

        // Opens on the page index passed in the "page" extra, or on page 0 when the extra is
        // absent.
        pager.currentItem = intent.getIntExtra(INTENT_PAGE, PAGE_KEYWORD)

        // The tab strip is shown only in manual mode: tab 0 is labelled for manual entry and tab 1
        // for the keyword tool, and both have their question icon hidden.
        if (keywordViewModel.manually.not()) {
            tabLayout.hide()
        } else {
            tabLayout.setupWithViewPager(pager)
            tabLayout.setSelectedTabIndicatorColor(getColorCompat(R.color.colorSignMainText))
            // getTabAt returns null when the adapter has fewer pages, and ?.apply then skips the
            // custom view.
            tabLayout.getTabAt(0)?.apply {
                setCustomView(createTabView("rankings.add_manually", false))
            }
            tabLayout.getTabAt(1)?.apply {
                setCustomView(createTabView("rankings.keyword_tool", false))
            }
        }
    }

    override fun setupViews() {
        toolbar_title.setLocalizedText("rankings.keywords")
    }

    override fun getPrimaryColor(): Int = R.color.createAccountBgTop

    /**
     * Inflates the tab layout with no parent, so the tab that receives it supplies the layout
     * params; text is a localization key, not display text.
     */
    fun createTabView(text: String, visibleQuestion: Boolean): View {
        val tabView = View.inflate(this, R.layout.layout_tab_keyword_tools, null)
        val title = tabView.findViewById<TextView>(R.id.tab_text)
        title.setLocalizedText(text)
        val question = tabView.findViewById<View>(R.id.question)
        question.setVisible(visibleQuestion)
        return tabView
    }

    override fun onSiteSelected(id: String) {
        // Ids are appended in selection order, so selecting the same id twice adds it twice.
        keywordViewModel.keywordList.add(id)
    }

    /**
     * The result is always RESULT_OK, even when no id was selected and the list is empty.
     */
    override fun onBackPressed() {
        Intent().apply {
            putStringArrayListExtra("data", keywordViewModel.keywordList)
        }.also {
            setResult(Activity.RESULT_OK, it)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only runs when "site_id" is present: a null string becomes "", and "manually" defaults
        // to false.
        if (intent.hasExtra("site_id")) {
            keywordViewModel.siteId = intent.getStringExtra("site_id") ?: ""
            keywordViewModel.manually = intent.getBooleanExtra("manually", false)
        }
        super.onCreate(savedInstanceState)
    }

    companion object {
        const val PAGE_KEYWORD = 0
        const val INTENT_PAGE = "page"
    }
}
