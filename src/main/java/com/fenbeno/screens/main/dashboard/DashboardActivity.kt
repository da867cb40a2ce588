/*
 * Shows the user's sites in a sortable list with three summary counters above it, and lets the
 * user refresh, edit, add or remove sites. DashboardViewModel supplies the data: onCreate and
 * pull-to-refresh call loadSites, and the sites and selectedSite observers hand results to the
 * companion functions showSites and removeSite. Those functions work on the SiteListAdapter's
 * mutable sites list, which the sort headers also reorder in place, and each refreshes the site
 * count and counters from that list. The counters are addressed by child index, so setupData must
 * add them in the order updateAdditionalInfo reads them.
 */
package com.fenbeno.screens.main.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.sites.DashboardSiteActions
import app.dashboard.sites.DashboardViewModel
import app.dashboard.sites.ui.SiteListAdapter
import app.localization.localize
import app.localization.setLocalizedText
import app.model.UserSite
import app.res.ViewIds
import app.screens.drawer.DrawerActivity
import app.ui.addDivider
import app.ui.fadeIn
import app.ui.fadeOut
import app.ui.hide
import app.ui.show
import column.header.ColumnHeaderClickListener
import com.fenbeno.R
import com.fenbeno.screens.main.dashboard.add_site.AddSiteActivity
import com.fenbeno.util.views.animated_value.AnimatedValueView
import com.fenbeno.util.views.column_header.ColumnHeader
import com.fenbeno.util.views.swipe_refresh.SHSwipeRefreshLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.FieldComparator

class DashboardActivity : DrawerActivity(R.layout.activity_dashboard) {

    companion object {
        fun handleHomeClick(activity: DashboardActivity) {
            activity.openSideMenu()
        }

        /**
         * Replaces the adapter's whole list rather than diffing it, so every row rebinds; it also
         * ends any refresh spinner and swaps the loading placeholder for the data layout.
         */
        fun showSites(activity: DashboardActivity, sites: List<UserSite>) {
            activity.findViewById<SHSwipeRefreshLayout>(ViewIds.refresh_layout).stopRefreshing()
            activity.findViewById<LinearLayout>(ViewIds.layout_data).fadeIn()
            activity.findViewById<View>(ViewIds.progress_placeholder).fadeOut()
            val rvSites = activity.findViewById<RecyclerView>(ViewIds.data_list)
            val adapter = rvSites.adapter as SiteListAdapter
            adapter.sites.clear()
            adapter.sites.addAll(sites)
            adapter.notifyDataSetChanged()
            activity.updateWebsitesCount(sites.size)
            activity.updateAdditionalInfo(sites)
        }

        fun removeSite(activity: DashboardActivity, site: UserSite?) {
            val rvSites = activity.findViewById<RecyclerView>(ViewIds.data_list)
            val adapter = rvSites.adapter as SiteListAdapter

            // The site is located by equality in the adapter's list; a null site just rebinds all
            // rows and leaves the count and counters as they were.
            site?.let {
                val itemPosition = adapter.sites.indexOf(it)
                adapter.sites.removeAt(itemPosition)
                adapter.notifyItemRemoved(itemPosition)
                activity.updateWebsitesCount(adapter.itemCount)
                activity.updateAdditionalInfo(adapter.sites)
            } ?: adapter.notifyDataSetChanged()
        }
    }

    private val dashboardViewModel by viewModel<DashboardViewModel>()

    override fun setupData() {
        setupDrawer()

        // The list stays hidden behind the placeholder until the first showSites call fades it in.
        findViewById<LinearLayout>(ViewIds.layout_data).hide()
        findViewById<View>(ViewIds.progress_placeholder).show()

        findViewById<AppCompatImageView>(ViewIds.menu).setOnClickListener { handleHomeClick(this) }
        val recyclerView = findViewById<RecyclerView>(ViewIds.data_list)
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = SiteListAdapter(layoutManager, DashboardSiteActions(this))
        recyclerView.addDivider(R.drawable.divider_horizontal_full)

        // Children are added in a fixed order, processed at 0, keywords up at 1 and keywords down
        // at 2, which updateAdditionalInfo relies on by index.
        findViewById<LinearLayout>(ViewIds.additional_info).removeAllViews()
        findViewById<LinearLayout>(ViewIds.additional_info).addView(
            createCounterView("dashboard.processed", "", R.color.colorScannedPages)
        )
        findViewById<LinearLayout>(ViewIds.additional_info).addView(
            createCounterView("rankings.keywords", "\n↑", R.color.colorPassed)
        )
        findViewById<LinearLayout>(ViewIds.additional_info).addView(
            createCounterView("rankings.keywords", "\n↓", R.color.colorCriticalErrors)
        )

        // The toolbar container is measured with no constraints, and the background image is given
        // that height so it sits exactly behind the toolbar.
        val toolbarContainerMeasuredHeight = findViewById<View>(R.id.toolbar_container).run {
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            measuredHeight
        }
        val background = findViewById<ImageView>(R.id.background)
        background.layoutParams = background.layoutParams.apply { height = toolbarContainerMeasuredHeight }

        val columnHeaders =
            findViewById<LinearLayout>(ViewIds.sort_buttons_container).children.filterIsInstance<ColumnHeader>()
        columnHeaders.forEach {
            // Clicking the same column again reverses the order; the new direction is handed back to the header
            it.setOnClickListener(ColumnHeaderClickListener(it) { position ->
                val list =
                    (findViewById<RecyclerView>(ViewIds.data_list).adapter as SiteListAdapter)
                // The adapter's openedPosition holds the last sorted column and its loaded flag
                // the current direction.
                val isFirstClick = list.openedPosition != position
                // A click on a new column always starts with isAsc false; repeated clicks on the
                // same column flip it. Tracing column 1: first click gives false and comparator 6,
                // the second true and comparator 1, the third false and comparator 6 again.
                val isAsc = if (isFirstClick) false else !list.loaded
                list.loaded = isAsc
                list.openedPosition = position
                // When isAsc is true columns 0, 1 and 2 use comparators 0, 1 and 2; any other
                // position uses 3.
                if (isAsc) {
                    when (position) {
                        0 -> {
                            // Lists of zero or one site are not sorted, though the sort state
                            // above is still updated and the list still rebinds.
                            if (list.sites.size > 1) {
                                list.sites.sortWith(FieldComparator(0))
                            }
                        }
                        1 -> {
                            if (list.sites.size > 1) {
                                list.sites.sortWith(FieldComparator(1))
                            }
                        }
                        2 -> {
                            if (list.sites.size > 1) {
                                list.sites.sortWith(FieldComparator(2))
                            }
                        }
                        else -> {
                            if (list.sites.size > 1) {
                                list.sites.sortWith(FieldComparator(3))
                            }
                        }
                    }
                } else {
                    // When isAsc is false columns 0, 1 and 2 use comparators 5, 6 and 7; any other
                    // position uses 4.
                    when (position) {
                        0 -> {
                            if (list.sites.size > 1) {
                                list.sites.sortWith(FieldComparator(5))
                            }
                        }
                        1 -> {
                            if (list.sites.size > 1) {
                                list.sites.sortWith(FieldComparator(6))
                            }
                        }
                        2 -> {
                            if (list.sites.size > 1) {
                                list.sites.sortWith(FieldComparator(7))
                            }
                        }
                        else -> {
                            if (list.sites.size > 1) {
                                list.sites.sortWith(FieldComparator(4))
                            }
                        }
                    }
                }

                list.notifyDataSetChanged()
                list.loaded
            })
        }

        // Edit mode turns on swiping and row animation in the adapter; a full rebind is needed so
        // rows already on screen pick up the change.
        findViewById<AppCompatTextView>(ViewIds.edit).setOnClickListener {
            findViewById<LinearLayout>(ViewIds.manage_sites_container).fadeIn()
            findViewById<AppCompatTextView>(ViewIds.edit).fadeOut()
            val adapter = findViewById<RecyclerView>(ViewIds.data_list).adapter as SiteListAdapter
            adapter.swipeEnabled = true
            adapter.animHelper.isEnabled = true
            adapter.notifyDataSetChanged()
        }
        // Done reverses the edit button exactly: the manage bar hides, Edit returns, and swiping
        // and animation are switched off for every row.
        findViewById<AppCompatTextView>(ViewIds.done).setOnClickListener {
            findViewById<LinearLayout>(ViewIds.manage_sites_container).fadeOut()
            findViewById<AppCompatTextView>(ViewIds.edit).fadeIn()
            val adapter = findViewById<RecyclerView>(ViewIds.data_list).adapter as SiteListAdapter
            adapter.swipeEnabled = false
            adapter.animHelper.isEnabled = false
            adapter.notifyDataSetChanged()
        }
        findViewById<AppCompatTextView>(ViewIds.add_website).setOnClickListener {
            startActivity(Intent(this, AddSiteActivity::class.java))
        }

        // Only onRefresh has work to do; the new sites come back through the sites observer, and
        // showSites then stops the spinner.
        findViewById<SHSwipeRefreshLayout>(ViewIds.refresh_layout).setOnRefreshListener(object :
            SHSwipeRefreshLayout.OnRefreshListener {
            override fun onStart() {}
            override fun onPull(fl: Float, mTop: Int) {}
            override fun onRelease(fl: Float, mTop: Int) {}

            override fun onRefresh() {
                dashboardViewModel.loadSites()
            }

        })

        findViewById<TextView>(ViewIds.progress_text).setLocalizedText("audit.please_wait_loading_data")
        val progress = findViewById<ProgressBar>(ViewIds.progressBar)
    }

    override fun setupViews() {
        findViewById<AppCompatTextView>(ViewIds.edit).setLocalizedText("dashboard.manage_websites")
        findViewById<ColumnHeader>(ViewIds.audit_score_container).setLocalizedText("dashboard.audit_score")
        findViewById<ColumnHeader>(ViewIds.avg_position_container).setLocalizedText("dashboard.average_position")
        findViewById<ColumnHeader>(ViewIds.site_visibility_container).setLocalizedText("dashboard.visibility")
        findViewById<TextView>(ViewIds.main_title).setLocalizedText("side_bar.dashboard")
        findViewById<AppCompatTextView>(ViewIds.done).setLocalizedText("done")
        findViewById<AppCompatTextView>(ViewIds.add_website).setLocalizedText("dashboard.add_website")
    }

    override fun getViewModel() = dashboardViewModel

    override fun observeViewModel() {
        super.observeViewModel()

        // Each new sites value replaces the list; each selectedSite value is treated as a site to
        // take out of the list.
        dashboardViewModel.sites.observe(this, { sites ->
            showSites(this, sites)
        })
        dashboardViewModel.selectedSite.observe(this, { site ->
            removeSite(this, site)
        })
    }

    /**
     * Each counter gets layout weight 1, so the three share the container's space evenly; only the
     * "dashboard.processed" counter shows percents.
     */
    private fun createCounterView(titleResName: String, symbol: String, primaryColorResId: Int): View {
        val view = View.inflate(this, R.layout.layout_dashboard_counter, null) as AnimatedValueView
        view.setSubtitle(titleResName, symbol)
        view.setIndicatorColor(primaryColorResId)
        view.withPercents = titleResName == "dashboard.processed"
        view.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f
        )
        return view
    }

    /**
     * Counts and sums cover enabled sites only, while the empty check uses all sites.
     */
    private fun updateAdditionalInfo(sites: List<UserSite>) {
        val enabledSites = sites.filter { it.enabled }
        // The divisor is at least 1, so having no enabled sites cannot divide by zero.
        val activeSitesCount = if (enabledSites.size > 1) enabledSites.size else 1
        val averageIndexing = if (sites.isEmpty()) {
            0
        } else {
            // Integer division truncates: enabled sites at 81 and 60 give 141 / 2 = 70, and one
            // enabled site at 50 gives 50 / 1 = 50.
            enabledSites.sumOf { it.indexedPercent } / activeSitesCount
        }
        val totalKeywordsUp = enabledSites.sumOf { it.totalKeywordsUp }
        val totalKeywordsDown = enabledSites.sumOf { it.totalKeywordsDown }

        // getChildAt returns null for a missing index, and updateCounter then does nothing.
        updateCounter(findViewById<LinearLayout>(ViewIds.additional_info).getChildAt(0), averageIndexing)
        updateCounter(findViewById<LinearLayout>(ViewIds.additional_info).getChildAt(1), totalKeywordsUp)
        updateCounter(findViewById<LinearLayout>(ViewIds.additional_info).getChildAt(2), totalKeywordsDown)
    }

    private fun updateCounter(counter: View?, value: Int?) {
        // A null value, or a child that is not an AnimatedValueView, leaves the counter unchanged.
        value?.let { (counter as? AnimatedValueView)?.value = it }
    }

    private fun updateWebsitesCount(count: Int) {
        // The condition reduces to count != 1: 0 gives "0 <websites>", 1 gives "1 <website>", and
        // 2 gives "2 <websites>".
        val websitesText = "$count " + localize(
            if (count == 0 || count != 1) {
                "dashboard.websites"
            } else {
                "dashboard.website"
            }
        )
        findViewById<TextView>(ViewIds.websites_count).text = websitesText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The sites load once on creation; later reloads come only from pull-to-refresh.
        dashboardViewModel.loadSites()
    }
}
