/*
 * Main site screen with a bottom navigation of up to four sections (audit, marketing plan,
 * business listings, rankings), each shown by replacing the fragment in R.id.content. onCreate
 * runs setupData and then onNewIntent, which applies a "site" extra, maps a "page" name to a
 * section position, shows that section and then removes the "page" extra. While the activity's
 * intent still holds "page", the navigation listener does not navigate. currentTabIndex records
 * the visible section and drives the help button and the status bar colours. onResume refreshes on
 * every resume after the first and, until the view model reports loaded, subscribes to a
 * connectivity stream that reloads the site pages.
 */
package com.fenbeno.screens.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.localization.localize
import app.localization.setLocalizedText
import app.error.ErrorHandler
import app.model.UserSite
import io.reactivex.rxkotlin.addTo
import app.ui.fadeIn
import app.ui.fadeOut
import app.ui.getColorCompat
import app.ui.hide
import app.ui.replaceFragment
import app.ui.setSystemBarDark
import app.ui.setTint
import app.ui.setVisible
import app.screens.drawer.ChatErrorCallback
import app.screens.drawer.DrawerActivity
import app.sitepages.NoOpHandler
import app.sitepages.RefreshAction
import app.sitepages.RefreshConsumer
import app.sitepages.SaveConsumer
import app.sitepages.SelectionMapper
import app.sitepages.SitePagesViewModel
import audit.viewmodel.WebsiteAuditFragment
import app.audit.viewmodel.BusinessListingFragment
import app.rankings.RankingsFragment
import app.tasks.ui.CheckboxRunnable as ScrollToItemRunnable
import app.tasks.ui.SendReportFragment
import app.tasks.ui.adapter.TaskAdapter
import app.network2.NetworkCheckSource
import com.synevik.library.core.SyneVik
import com.fenbeno.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.fragment_marketing_plan.data_list
import kotlinx.android.synthetic.main.fragment_website_audit.additional_info
import kotlinx.android.synthetic.main.fragment_website_audit.progress_placeholder
import kotlinx.android.synthetic.main.fragment_website_audit.progress_value
import kotlinx.android.synthetic.main.fragment_website_audit.scroll_container
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : DrawerActivity(R.layout.activity_main), SendReportFragment.MarketingPlanCallbacks,
    BusinessListingFragment.BusinessListingHost, WebsiteAuditFragment.AuditHost, RankingsFragment.RankingsHost {

    override fun getViewModel(): SitePagesViewModel = mainViewModel
    private val mainViewModel: SitePagesViewModel by viewModel()

    private var isFirstResume = true

    @SuppressLint("ResourceType")
    override fun setupData() {
        setupDrawer()

        menu.setOnClickListener { openSideMenu() }
        bottom_navigation.setOnNavigationItemSelectedListener { item ->
            if (!intent.hasExtra("page")) onNavigationItemSelected(item.itemId)
            true
        }

        // Menu item ids are section positions (see the loop below), so the first enabled position
        // is selected, or 0 when no section is enabled.
        bottom_navigation.selectedItemId = mainViewModel.enabledItems.firstOrNull()?.position ?: 0

        // Later replaced by the site name when onNewIntent receives a "site" extra.
        domain.text = mainViewModel.repository.domain

        question.setOnClickListener {
            // Inside each apply the fragment is the receiver, so the synthetic view properties are
            // looked up in that fragment's views. The else branch covers any tab other than 0, but
            // the button is visible only on tabs 0 and 1.
            if (currentTabIndex == 0) {
                (supportFragmentManager.findFragmentByTag("WebsiteAuditFragment") as? WebsiteAuditFragment)
                    ?.apply {
                        scroll_container.smoothScrollTo(0, 0)
                        activityHelper.showPages(
                            listOf(
                                progress_placeholder,
                                additional_info.getChildAt(1),
                                additional_info.getChildAt(2),
                            ),
                            0,
                            progress_value.value,
                            true
                        )
                    }
            } else {
                (supportFragmentManager.findFragmentByTag("MarketingPlanFragment") as? SendReportFragment)
                    ?.apply plan@{
                        // findViewByPosition returns null when row 0 is not laid out, and in that
                        // case the button does nothing.
                        val childView = data_list.layoutManager?.findViewByPosition(0)
                        if (childView != null) {
                            scroll_container.smoothScrollTo(0, childView.bottom)
                            (data_list.adapter as? TaskAdapter)?.apply {
                                // Marks the first row as expanded and redraws only that row, then
                                // posts ScrollToItemRunnable with the fragment and row view after
                                // 300 ms.
                                expandedState[0] = true
                                notifyItemRangeChanged(0, 1, null)
                                val runnable = ScrollToItemRunnable(this@plan, childView)
                                scroll_container.postDelayed(runnable, 300)
                            }
                        }
                    }
            }
        }

        // Setup bottom nav
        bottom_navigation.menu.clear()
        // Each enabled item gets an icon and a localized title picked by position. Any position
        // other than 0, 1 or 2 gets the rankings entry.
        val items = mainViewModel.enabledItems
        items.forEach {
            val (icon, title) = when (it.position) {
                0 -> R.drawable.ic_bug to "audit.website_audit"
                1 -> R.drawable.ic_done_all to "marketing_plan.marketing_plan"
                2 -> R.drawable.ic_link to "business_listings.business_listings"
                else -> R.drawable.ic_bar_pad to "rankings.rankings"
            }

            // The item id is the position, so selectedItemId and onNavigationItemSelected both
            // work in positions.
            bottom_navigation.menu.add(0, it.position, 0, title.localize())
                .setIcon(icon)
        }
        // With only one section the bottom bar is hidden.
        if (items.size == 1) bottom_navigation.hide()
    }

    override fun setupViews() {
        main_title.setLocalizedText("audit.website_audit")
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // Each dataChanged emission rebuilds the drawer.
        mainViewModel.dataChanged.observe(this) { onDataChanged() }
    }

    private fun onDataChanged() {
        setupDrawer()
    }

    /**
     * Set only by the 0–3 branches of onNavigationItemSelected, so any other id leaves it
     * unchanged.
     */
    private var currentTabIndex = 0

    private fun onNavigationItemSelected(id: Int) {
        // The help button is shown only for the audit and marketing plan sections.
        question.setVisible(id == 0 || id == 1)
        when (id) {
            0 -> {
                // siteId is null when no site is set, and the fragment then receives a null
                // "site_id".
                val siteId = mainViewModel.site?.siteId
                val fragment = WebsiteAuditFragment().apply {
                    arguments = Bundle().apply {
                        putString("site_id", siteId)
                        putString("site_name", null)
                    }
                }
                replaceFragment(R.id.content, fragment, tagFragment = "WebsiteAuditFragment")
                main_title.setLocalizedText("audit.website_audit")
                currentTabIndex = 0
            }
            1 -> {
                val siteId = mainViewModel.site?.siteId
                val siteName = mainViewModel.site?.siteName
                val fragment = SendReportFragment().apply {
                    arguments = Bundle().apply {
                        putString("site_id", siteId)
                        putString("site_name", siteName)
                    }
                }
                replaceFragment(R.id.content, fragment, tagFragment = "MarketingPlanFragment")
                main_title.setLocalizedText("marketing_plan.marketing_plan")
                currentTabIndex = 1
            }
            2 -> {
                val siteId = mainViewModel.site?.siteId
                val fragment = BusinessListingFragment().apply {
                    arguments = Bundle().apply {
                        putString("site_id", siteId)
                        putString("site_name", null)
                    }
                }
                // No tag is given, so this fragment cannot be found with findFragmentByTag.
                replaceFragment(R.id.content, fragment)
                main_title.setLocalizedText("business_listings.business_listings")
                currentTabIndex = 2
            }
            3 -> {
                val site = mainViewModel.site
                val fragment = RankingsFragment().apply {
                    arguments = Bundle().apply {
                        // Without a site the fragment receives an empty bundle.
                        if (site != null) {
                            putParcelable("site", site)
                        }
                    }
                }
                replaceFragment(R.id.content, fragment, tagFragment = "RankingsFragment")
                main_title.setLocalizedText("rankings.rankings")
                currentTabIndex = 3
            }
        }
        // A missing site counts as 0 keywords. Dark bars and black content are used only for
        // rankings with no keywords: id 3 with 0 keywords is dark, id 3 with 5 keywords is white,
        // and any other id is white. The status bar colour is set only on API 23 and above.
        val totalKeywords = mainViewModel.site?.totalKeywords ?: 0
        if (id != 3 || totalKeywords != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
            }
            setContentColor(android.R.color.white)
        } else {
            setSystemBarDark()
            setContentColor(android.R.color.black)
        }
    }

    /**
     * Applies one colour to the menu icon tint, the title and the domain label.
     */
    private fun setContentColor(color: Int) {
        menu.setTint(color)
        main_title.setTextColor(getColorCompat(color))
        domain.setTextColor(getColorCompat(color))
    }

    /**
     * The domain progress and the shimmer container always fade in or out together.
     */
    override fun setLoading(show: Boolean) {
        if (show) {
            progress_domain.fadeIn()
            progress_shimmer_container.fadeIn()
        } else {
            progress_domain.fadeOut()
            progress_shimmer_container.fadeOut()
        }
    }

    override fun getOverlayView(): View = toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupData()
        onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A "site" extra replaces the view model's site and puts its siteName in both the domain
        // and organization labels.
        val site = intent?.getParcelableExtra<UserSite>("site")
        if (site != null) {
            mainViewModel.site = site
            domain.text = site.siteName
            organization.text = site.siteName
        }
        val pageName = intent?.getStringExtra("page")
        // Names that are not a section, including "keywords" and "report", map to null.
        val desiredPage = run {
            when (pageName) {
                "analysis" -> 0
                "marketing-plan" -> 1
                "business-catalogs" -> 2
                "rankings" -> 3
                else -> null
            }
        }

        // Fallback order: the named section, then the first enabled position, then 0. For example,
        // "rankings" gives 3, and no "page" extra gives the first enabled position.
        val firstPagePosition = desiredPage
            ?: mainViewModel.enabledItems.firstOrNull()?.position
            ?: 0

        onNavigationItemSelected(firstPagePosition)
        // When called from onCreate, the "page" extra is still on the activity's intent here, so a
        // listener callback fired by this assignment does not navigate a second time.
        if (bottom_navigation.selectedItemId != firstPagePosition) {
            bottom_navigation.selectedItemId = firstPagePosition
        }
        intent?.removeExtra("page")

        // Non-section names still navigate to the default section first. Then "keywords" opens the
        // keyword tools, "report" opens the chat screen, and any other name does nothing.
        if (desiredPage == null && pageName != null) {

            when (pageName) {
                "keywords" -> openKeywordTools()
                "report" -> {
                    SyneVik.showChatScreen(
                        callback = ChatErrorCallback(this@MainActivity)
                    )
                }
            }
        }
    }

    /**
     * The first resume, right after onCreate, skips refresh, and every later resume calls it.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstResume.not()) {
            mainViewModel.refresh()
        }
        isFirstResume = false

        // Watch connectivity and reload the site pages until the data is available
        if (!mainViewModel.loaded) {
            val context = mainViewModel.context
            // LATEST keeps only the newest connectivity event while downstream is busy. Each event
            // is flatMapped through SelectionMapper. RefreshConsumer runs on subscribe and
            // RefreshAction after termination. Results are saved on the main thread, errors go to
            // ErrorHandler, and the subscription is added to the view model's disposables.
            Flowable.create(NetworkCheckSource(context), BackpressureStrategy.LATEST)
                .flatMap(SelectionMapper(mainViewModel))
                .doOnSubscribe(RefreshConsumer(mainViewModel))
                .doAfterTerminate(RefreshAction(mainViewModel))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SaveConsumer(mainViewModel), ErrorHandler(mainViewModel.context, NoOpHandler))
                .addTo(mainViewModel.disposables)
        }
    }

    companion object

}
