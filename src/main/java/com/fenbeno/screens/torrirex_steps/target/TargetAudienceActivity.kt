/*
 * Drives a setup screen where the user reviews a list of competitor entries, searches places for a
 * region against a picked search engine, and continues to the recommended-keywords step. setupData
 * and setupViews wire the views, and observeViewModel routes four LiveData streams through
 * companion helpers that look views up by id. The competitor RecyclerView (R.id.data_list) lives
 * in a layout inflated into competitors_content, so it is absent while the progress placeholder or
 * the empty-state layout is shown, and several paths check for that. onResume reloads competitors
 * and search engines, and a result from AddCompetitorsActivity (request code 101) merges new
 * entries into the list.
 */
package com.fenbeno.screens.torrirex_steps.target

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.fenbeno.R
import app.res.ViewIds
import app.localization.setLocalizedText as setTranslatedText
import app.localization.localize as translate
import app.ui.addDivider
import app.ui.applyWindowInsets
import app.ui.setupTitle
import app.ui.setVisible as showOrHide
import app.ui.setVisible as visible
import l.a.e.f.navitem.ParcelableItem as PostTrialListModel
import l.a.e.f.navitem.NavItem
import app.base.BaseActivity
import app.base.BillingViewModel
import app.base.ProgressAnimator
import app.competitors.ui.CompetitorAdapter as PostTrialAdapter
import com.fenbeno.screens.torrirex_steps.competitors.AddCompetitorsActivity
import com.fenbeno.screens.torrirex_steps.keywords.RecommendedKeywordsActivity
import app.screens.competitors.adapter.CompetitorAdapter as PlacesAdapter
import app.torrirex.target_audience.SearchResultItemSelectedListener
import app.torrirex.target_audience.TargetAudienceClickListener
import app.torrirex.target_audience.TargetAudienceViewModel
import com.fenbeno.util.views.layout_manager.WrapContentLinearLayoutManager
import com.fenbeno.util.views.picker.PostTrialPicker
import com.fenbeno.util.views.search.PostTrialSearch
import com.fenbeno.util.views.swipe_refresh.SHSwipeRefreshLayout

import org.koin.androidx.viewmodel.ext.android.viewModel

class TargetAudienceActivity : BaseActivity(
    R.layout.activity_target_audience
) {

    companion object Launcher {

        /**
         * The domain extra is added only when non-null, but next_activity is always stored;
         * openRecommendedKeywords later reads it back with a default of 0 and forwards it.
         */
        fun createIntent(context: Context, domain: String?, nextActivity: Int): Intent {
            val i = Intent(context, TargetAudienceActivity::class.java)

            domain?.let {
                i.putExtra("domain", domain)
            }

            i.putExtra("next_activity", nextActivity)

            return i
        }

        /**
         * Looks up data_list inside the given inflated list layout rather than the activity, and
         * clears selections only; the items stay in the adapter.
         */
        private fun clearAdapter(activity: TargetAudienceActivity, view: View) {
            val rvDataList = view.findViewById<RecyclerView>(R.id.data_list)
            val adapter = rvDataList.adapter as PostTrialAdapter

            adapter.clearSelections()
        }

        /**
         * Called when finishedLiveData emits. Passes the names of enabled items and drops null
         * names, e.g. A (enabled), B (disabled) and C (enabled, no name) give ["A"]; with no list
         * on screen it sends an empty list.
         */
        private fun openRecommendedKeywords(activity: TargetAudienceActivity, isSeverExternal: Boolean?) {
            val rvDataList = activity.findViewById<RecyclerView>(R.id.data_list)

            val competitors = when (rvDataList) {
                null -> listOf<String>();
                else -> {
                    val adapter = rvDataList.adapter as PostTrialAdapter
                    adapter.items
                        .filter { it.enabled }
                        .mapNotNull { it.name }
                }
            }

            // Falls back to 0 when the extra was never set.
            val nextActivity = activity.intent.getIntExtra("next_activity", 0)
            val i = Intent(activity, RecommendedKeywordsActivity::class.java)
            i.putStringArrayListExtra("data", ArrayList(competitors))
            i.putExtra("next_activity", nextActivity)

            activity.startActivity(i)
        }

        private fun viewModelOf(activity: TargetAudienceActivity): TargetAudienceViewModel = activity.viewModel

        private fun updateCompetitorsOf(
            activity: TargetAudienceActivity,
            items: List<PostTrialListModel>,
            isSeverExternal: Boolean
        ) = activity.updateCompetitors(items, isSeverExternal)

        private fun setPickerItems(activity: TargetAudienceActivity, items: List<NavItem>) =
            activity.findViewById<PostTrialPicker>(ViewIds.engines_picker).setItems(items)

        /**
         * Sends the current adapter items as the starting data; when no list is on screen the
         * extra is null. The request code 101 must match the check in onActivityResult.
         */
        fun openAddCompetitors(activity: TargetAudienceActivity) {
            val rvDataList = activity.findViewById<RecyclerView>(R.id.data_list)
            val items = rvDataList?.let {
                (it.adapter as PostTrialAdapter).items as ArrayList<PostTrialListModel>
            }

            val i = Intent(activity, AddCompetitorsActivity::class.java)
            i.putParcelableArrayListExtra("data", items)
            activity.startActivityForResult(i, 101)
        }

        /**
         * The results container is visible only when there are results, and the adapter contents
         * are replaced wholesale rather than diffed.
         */
        private fun showPlaces(activity: TargetAudienceActivity, items: List<PostTrialListModel>) {
            val container = activity.findViewById<FrameLayout>(ViewIds.place_search_container)
            container.showOrHide(items.isNotEmpty())

            val rvList = activity.findViewById<RecyclerView>(ViewIds.list_places)
            val adapter = rvList.adapter as PlacesAdapter
            adapter.items.clear()
            adapter.items.addAll(items)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Injected by Koin, and also handed to BaseActivity through getViewModel.
     */
    private val viewModel: TargetAudienceViewModel by viewModel()

    override fun getViewModel(): BillingViewModel = viewModel

    override fun getDisableableViews(): List<View> {
        return listOf(
            findViewById<AppCompatButton>(ViewIds.next)
        )
    }

    override fun setupData() {
        val rootView = findViewById<View>(android.R.id.content)
        val titles = findViewById<AppCompatTextView>(ViewIds.title_text)

        rootView.applyWindowInsets(titles)

        setupTitle(titles)

        val search = findViewById<PostTrialSearch>(ViewIds.search_query)
        search.listener = object : PostTrialSearch.SearchListener() {
            override fun onTextChanged(text: Editable, isFocused: Boolean) {
                // Searching needs more than two characters and focus: "Lon" (length 3) searches,
                // "Lo" does not. It also needs a "code" extra on the picked engine; with no engine
                // picked, nothing is requested.
                val query = text?.length.let {
                    if (it == null) 0 else it
                }

                if (query > 2 && isFocused) {
                    val viewModel = viewModelOf(this@TargetAudienceActivity)

                    val queryString = text.toString()
                    val enginesPicker = findViewById<PostTrialPicker>(ViewIds.engines_picker)
                    val engineCode = enginesPicker.pickedItem?.extras?.getString("code")

                    engineCode?.let {
                        viewModel.searchPlaces(queryString, it)
                    }
                }

                // The pin icon shows only for an empty, unfocused field; every other state shows
                // the back arrow.
                val iconRes =
                    if (search.blank && !isFocused) R.drawable.ic_pin else R.drawable.ic_arrow_back
                search.homeIcon = iconRes
            }

            override fun onFocusChanged(hasFocus: Boolean) {
                val iconRes =
                    if (!hasFocus && !search.wasFirstInput) R.drawable.ic_arrow_back else R.drawable.ic_pin

                search.homeIcon = iconRes
            }

            override fun onHomeClick() {
                val optionalText = findViewById<TextView>(ViewIds.optional_label)
                optionalText.visible()
            }

            override fun onTextEmptyChanged(isEmpty: Boolean) {
                val iconRes = if (isEmpty && !search.hasFocus()) R.drawable.ic_pin else R.drawable.ic_arrow_back

                search.homeIcon = iconRes
            }

            override fun onSecondClick() {
                val container = findViewById<FrameLayout>(ViewIds.place_search_container)
                container.visible()
            }
        }

        // Sends only enabled items, copied into an ArrayList. It sends null when there is no list
        // or the adapter is not a PostTrialAdapter, because the safe cast here avoids the
        // exception the hard casts elsewhere would throw.
        findViewById<AppCompatButton>(ViewIds.next).setOnClickListener {
            val rvDataList = findViewById<RecyclerView>(R.id.data_list)

            val competitors = when (rvDataList) {
                null -> null;
                else -> {
                    val adapter = rvDataList.adapter as? PostTrialAdapter
                    adapter?.items?.filter { it.enabled }?.let { ArrayList(it) }
                }
            }

            val viewModel = viewModelOf(this)
            val keywords = findViewById<PostTrialSearch>(ViewIds.search_query).getText()

            viewModel.saveTargetAudience(competitors, keywords)
        }

        // Picking an engine clears the current search, and the item's subtitle becomes
        // searchEngineId. A null item or subtitle leaves the id unchanged. Place searches use the
        // "code" extra, not this id.
        findViewById<PostTrialPicker>(ViewIds.engines_picker).listener = object : PostTrialPicker.ItemListener() { override fun onItemPicked(it: NavItem?) {
            findViewById<PostTrialSearch>(ViewIds.search_query).undoSearch()

            it?.subtitle?.let { region ->
                viewModelOf(this@TargetAudienceActivity).searchEngineId = region
            }
        } }

        // This loading placeholder fills competitors_content until updateCompetitors swaps in a
        // list or the empty state. The bar animation starts 450 ms later on the main looper.
        val placeHolder = View.inflate(this, R.layout.layout_competitors_progress, null)
        placeHolder.findViewById<TextView>(R.id.progress_text)
            .setTranslatedText("audit.please_wait_loading_data")
        val progress = placeHolder.findViewById<ProgressBar>(R.id.progressBar)
        Handler(Looper.getMainLooper()).postDelayed(ProgressAnimator(this, progress), 450)

        findViewById<FrameLayout>(ViewIds.competitors_content).apply {
            removeAllViews()
            addView(placeHolder)
        }

        // Tapping a place result is handled by SearchResultItemSelectedListener, which receives
        // this activity.
        val adapter = PlacesAdapter(SearchResultItemSelectedListener(this))

        findViewById<RecyclerView>(ViewIds.list_places).apply {
            layoutManager = WrapContentLinearLayoutManager(context)
            this.adapter = adapter

            addDivider(
                R.drawable.divider_horizontal_full,
                endInset = resources.getDimensionPixelSize(R.dimen.divider_inset)
            )

            // Pads the places list for the bottom system inset so its last rows stay reachable.
            applyWindowInsets(bottom = true)
        }
    }

    override fun setupViews() {
        findViewById<AppCompatTextView>(ViewIds.title_text).setTranslatedText("pretrial.competitors.target_audience")
        findViewById<AppCompatButton>(ViewIds.next).setTranslatedText("next")
        findViewById<AppCompatTextView>(ViewIds.competitors_text).setTranslatedText(
            "pretrial.competitors.list"
        )
        findViewById<PostTrialSearch>(ViewIds.search_query).setHint(translate("posttrial.add_your_region"))

        val enginesPicker = findViewById<PostTrialPicker>(ViewIds.engines_picker)
        enginesPicker.sheetTitle = translate("rankings.select_country")

        val labelOptionalText = findViewById<TextView>(ViewIds.optional_label)
        // This label is set to a fixed string rather than a localized key.
        labelOptionalText.text = "optional"
    }

    override fun observeViewModel() {
        super.observeViewModel()

        val viewModel = viewModel

        // Competitor emissions pass true, so they always take the full-rebuild path in
        // updateCompetitors, never the prepend path.
        viewModel.competitorsLiveData.observe(this, {
            updateCompetitorsOf(this, it, true)
        })

        viewModel.finishedLiveData.observe(this, {
            openRecommendedKeywords(this, it)
        })

        viewModel.domainsLiveData.observe(this, {
            setPickerItems(this, it)
        })

        viewModel.keywordsLiveData.observe(this, {
            showPlaces(this, it)
        })
    }

    /**
     * Has three paths: null or empty input shows the empty-state layout with an add button; an
     * on-screen list that has items, with isSeverExternal false, gets the new entries prepended;
     * anything else inflates a fresh list layout and replaces the content.
     */
    fun updateCompetitors(competitors: List<PostTrialListModel>?, isSeverExternal: Boolean) {
        if (competitors == null || competitors.isEmpty()) {
            val view = View.inflate(this, R.layout.layout_competitors_empty, null)
            view.findViewById<TextView>(R.id.message_empty).setTranslatedText("posttrial.no_competitors")
            val addBtn = view.findViewById<TextView>(R.id.add)
            addBtn.setTranslatedText("posttrial.add_competitors")
            addBtn.setOnClickListener(TargetAudienceClickListener(this))

            findViewById<FrameLayout>(ViewIds.competitors_content).apply {
                removeAllViews()
                addView(view)
            }

            return
        }

        val list = findViewById<RecyclerView>(R.id.data_list)
        // Uses -1 when there is no list or adapter, so the prepend branch below is skipped and the
        // layout is rebuilt.
        val adapterCount = list?.adapter?.itemCount ?: -1

        // Example: a list of 3 items receiving 2 from AddCompetitorsActivity ends with 5, the new
        // ones first. A list of 0 items is rebuilt with just the 2.
        if (adapterCount > 0 && !isSeverExternal) {
            val adapter = list?.adapter as PostTrialAdapter
            adapter.items.addAll(0, competitors)
            adapter.notifyDataSetChanged()

            return
        }

        // Refreshes the current adapter, if any, before its layout is removed and replaced below.
        list?.adapter?.let { (it as PostTrialAdapter).setItems(competitors) }

        val view = View.inflate(this, R.layout.layout_add_remove_list, null)

        val rvDataList = view.findViewById<RecyclerView>(R.id.data_list)
        rvDataList.layoutManager = WrapContentLinearLayoutManager(this)
        // Each rebuild creates a new adapter, so selections made in the previous list do not carry
        // over.
        val adapter = PostTrialAdapter().apply { setItems(competitors) }
        rvDataList.adapter = adapter

        rvDataList.addDivider(R.drawable.divider_horizontal_full)

        val addBtn = view.findViewById<TextView>(R.id.add)
        addBtn.setTranslatedText("posttrial.add_competitors")
        addBtn.setOnClickListener {
            openAddCompetitors(this)
        }

        // Only pull-to-refresh does anything; it reloads competitors, and the result comes back
        // through competitorsLiveData. The load-more callbacks are left empty.
        view.findViewById<SHSwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(
            object : SHSwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    viewModel.loadDomainCompetitors()
                }

                override fun onRefreshPullStateChanged(progress: Float, state: Int) {
                }

                override fun onLoadMore() {
                }

                override fun onLoadMorePullStateChanged(progress: Float, state: Int) {
                }
            })

        val removeBtn = view.findViewById<TextView>(R.id.remove)
        removeBtn.setTranslatedText("posttrial.remove_all")
        // Captures the freshly inflated view, so it always clears the adapter of this layout
        // instance.
        removeBtn.setOnClickListener {
            clearAdapter(this, view)
        }

        findViewById<FrameLayout>(ViewIds.competitors_content).apply {
            removeAllViews()
            addView(view)
        }
    }

    ///////////////// ACTIVITY RESULT  ////////////////

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Ignores cancelled results, other request codes and missing data, and returns early on an
        // empty list so the screen is not switched to the empty state.
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            if (data.hasExtra("data")) {
                val newCompetitors = data.getParcelableArrayListExtra<PostTrialListModel>(
                    "data"
                )

                if (newCompetitors == null || newCompetitors.isEmpty()) {
                    return
                }

                // Records the entries in the view model before the view is updated, then takes the
                // prepend path with isSeverExternal false.
                viewModel.selectedCompetitors.addAll(newCompetitors)
                updateCompetitors(newCompetitors, false)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Android delivers onActivityResult before onResume, so these reloads start after any
        // returned competitors were merged. They also run on every return to this screen, not only
        // on first display.
        viewModel.loadDomainCompetitors()
        viewModel.loadSearchEngines()

        // Returns early while the placeholder or empty state is shown, because data_list exists
        // only in the inflated list layout.
        val rvDataList = findViewById<RecyclerView>(R.id.data_list) ?: return

        rvDataList.adapter?.notifyDataSetChanged()
    }

    override fun getPrimaryColor(): Int {
        // Returns a color resource id, not a resolved color value.
        return R.color.colorPostTrialStatusBar
    }
}
