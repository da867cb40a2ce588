/*
 * Shows the keyword ranking positions of one site, with a pager of the site's search engines, a
 * strip of dates from the first of the current month to today, a month picker and a sortable
 * keyword list. Data arrives through three view model LiveData streams that SwitchObserver turns
 * into new or refreshed RecyclerView adapters. User actions go through ClickListener, the pager's
 * page callback, the calendar listener and activity results. Several of these clear
 * viewModel.previousDate and select the current date again to force a reload. The view model's
 * site and selectedDate are set before loadSite runs, and refreshPlaceholder comes last, after the
 * calendar and picker exist.
 */
package app.rankings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.facebook.shimmer.ShimmerFrameLayout
import com.fenbeno.R
import com.fenbeno.screens.keyword_tools.KeywordToolsActivity
import com.fenbeno.screens.search_engines.SearchEnginesActivity
import com.fenbeno.util.views.column_header.ColumnHeader
import com.fenbeno.util.views.layout_manager.WrapContentLinearLayoutManager
import com.fenbeno.util.views.swipe_refresh.SHSwipeRefreshLayout
import com.whiteelephant.monthpicker.MonthPickerView
import com.whiteelephant.monthpicker.MonthPickerDialog
import com.whiteelephant.monthpicker.MonthSelectHandler
import com.whiteelephant.monthpicker.YearSelectHandler
import app.base.BaseFragment
import app.base.BillingViewModel
import app.audit.adapter.AuditExpandableAdapter as TrustedLinksAdapter
import app.localization.LocalizationManager
import app.localization.localize
import app.localization.setLocalizedText
import app.model.UserSite
import app.report.listing.TrustLink
import app.sitepositions.SitePositionItem
import l.a.e.f.navitem.DefaultNavItem
import app.listing.business.items.SearchEngineAdapter as EnginesAdapter
import app.listing.business.items.RankingsAdapter as KeywordsAdapter
import app.res.ViewIds
import column.header.ColumnHeaderClickListener
import app.ui.pager.PageSnapListener
import app.ui.pager.PagedScroller
import app.ui.pager.SnapStrategy
import app.ui.pager.VisiblePageState
import app.ui.addDivider
import app.ui.animateDimBackground
import app.ui.fadeIn
import app.ui.formatDate
import app.ui.ViewUtils.getColor as getColorCompat
import app.ui.hide
import app.ui.hide as hideView
import app.ui.show
import devs.mulham.horizontalcalendar.HorizontalCalendarView
import devs.mulham.horizontalcalendar.HorizontalLayoutManager
import devs.mulham.horizontalcalendar.CenterDateRunnable
import devs.mulham.horizontalcalendar.ConfigBuilder
import devs.mulham.horizontalcalendar.HorizontalCalendar
import devs.mulham.horizontalcalendar.HorizontalSnapHelper
import devs.mulham.horizontalcalendar.adapter.DateViewHolder
import devs.mulham.horizontalcalendar.adapter.DaysAdapter
import devs.mulham.horizontalcalendar.adapter.HorizontalCalendarBaseAdapter
import devs.mulham.horizontalcalendar.adapter.MonthsAdapter
import devs.mulham.horizontalcalendar.model.CalendarItemStyle
import devs.mulham.horizontalcalendar.model.HorizontalCalendarConfig
import devs.mulham.horizontalcalendar.utils.CalendarEventsPredicate
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class RankingsFragment : BaseFragment(R.layout.fragment_rankings) {

    /**
     * Stays null until onViewCreated has fully built the date strip; the engine page callback and
     * result 123 read selectedDate through it and do nothing while it is null.
     */
    var calendarManager: HorizontalCalendar? = null
    /**
     * Built once per view in onViewCreated; only the month title click (ClickListener 6) shows it.
     */
    var monthPicker: MonthPickerDialog? = null
    /**
     * Set only when the attached context implements RankingsHost and cleared in onDetach, so every
     * use goes through a null-safe call.
     */
    var host: RankingsHost? = null
    /**
     * Guards the pager setup in refreshPlaceholder, which can run more than once per view (once
     * with false, then with true from result 123), so the PagedScroller is attached only once.
     */
    var enginesPager: PagedScroller? = null
    /**
     * Main-thread handler whose queued callbacks are all dropped in onDestroyView; setLoading
     * posts through a Handler of its own instead.
     */
    var handler = Handler(Looper.getMainLooper())
    /**
     * Lazily provided by Koin; getViewModel hands the same instance to BaseFragment typed as
     * BillingViewModel.
     */
    val viewModel: KeywordsViewModel by viewModel()

    override fun getViewModel(): BillingViewModel {
        return viewModel
    }

    /**
     * Assigns localized labels by key to the static texts and both sortable column headers. Every
     * lookup uses view!!, so this must only run while the fragment has a view.
     */
    override fun setupData() {
        view!!.findViewById<TextView>(ViewIds.manage_keywords).setLocalizedText("rankings.manage_keywords")
        view!!.findViewById<TextView>(ViewIds.manage_search_engines).setLocalizedText("rankings.manage_search_engines")
        view!!.findViewById<AppCompatTextView>(ViewIds.done).setLocalizedText("done")
        view!!.findViewById<AppCompatTextView>(ViewIds.add_keywords).setLocalizedText("rankings.add_keywords")
        view!!.findViewById<ColumnHeader>(ViewIds.search_volume_container).setLocalizedText("rankings.search_volume")
        view!!.findViewById<ColumnHeader>(ViewIds.site_visibility_container).setLocalizedText("rankings.current_position")
    }

    /**
     * The observers are tied to viewLifecycleOwner and stop when the view is destroyed. The number
     * passed to SwitchObserver picks the branch: 0 for the keyword list, 1 for the engine list, 2
     * for the selected keyword.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.keywordsLive.observe(viewLifecycleOwner, SwitchObserver(0, this))
        viewModel.positionsLive.observe(viewLifecycleOwner, SwitchObserver(1, this))
        viewModel.selectedKeyword.observe(viewLifecycleOwner, SwitchObserver(2, this))
    }

    /**
     * Does nothing while the pull-to-refresh spinner is showing; the keyword observer ends that
     * spinner with finishRefresh. On true the shimmer and the info block appear with a 450 ms
     * fade. On false both go away after a delay.
     */
    override fun setLoading(isLoading: Boolean) {
        val layout = view!!.findViewById<SHSwipeRefreshLayout>(ViewIds.refresh_layout)
        if (layout.isRefreshing) return
        if (isLoading) {
            // Starts the shimmer animation only when it is attached and not running yet
            view!!.findViewById<ShimmerFrameLayout>(ViewIds.progress_shimmer).startShimmer()
            view!!.findViewById<LinearLayout>(ViewIds.info_content).fadeIn(450L)
        } else {
            // The stop runs 1000 ms later, followed by a 450 ms hide. The lookups are null-safe
            // because the view can be gone by then, and onDestroyView does not cancel this
            // callback.
            Handler(Looper.getMainLooper())
                .postDelayed({
                    view?.findViewById<ShimmerFrameLayout>(ViewIds.progress_shimmer)?.stopShimmer()
                    view?.findViewById<LinearLayout>(ViewIds.info_content)?.hide(450L)
                }, 1000)
        }
    }

    /**
     * Renders the full month name ("MMMM") in the view model's current language, for example
     * "June" for any day in June when that language is English. A null calendar leaves the title
     * unchanged.
     */
    fun updateMonthTitle(calendar: Calendar?) {
        if (calendar == null) return
        val format = formatDate(
            calendar.timeInMillis,
            "MMMM",
            viewModel.currentLanguage()
        )
        (view!!.findViewById<View>(ViewIds.month_text) as AppCompatTextView).text = format
    }

    /**
     * Dims the host overlay, then follows one of two paths. On the first call with no keywords it
     * inflates the empty-state placeholder and stops. Otherwise it hides the placeholder and wires
     * every button, the pull-to-refresh, the column sorting and, once, the engine pager.
     */
    fun refreshPlaceholder(forUpdate: Boolean) {
        val overlay = host?.getOverlayView()
        val container = view!!.findViewById<FrameLayout>(ViewIds.parent)
        // The alpha falls as the factor rises. For example, a factor of 0 gives alpha 255 (fully
        // dark), 0.25 gives (0.75 × 255).toInt() = 191, and 1 gives 0 (transparent).
        animateDimBackground(container, overlay) { factor ->
            val alpha = 1 - factor
            overlay?.setBackgroundColor(Color.argb((alpha * 255).toInt(), 35, 42, 50))
        }
        // A null site counts as 0 keywords. With forUpdate true, as from result 123, the
        // placeholder is skipped even when the count is 0.
        if (!forUpdate && (viewModel.site?.totalKeywords ?: 0) == 0) {
            // A ViewStub can be inflated only once. Within this class only onViewCreated calls
            // with forUpdate false, and each new view has a fresh stub.
            val phView = view!!.findViewById<ViewStub>(ViewIds.vs_placeholder).inflate()
            phView.findViewById<AppCompatButton>(ViewIds.add_keywords_ph).setLocalizedText("rankings.add_keywords")
            phView.findViewById<TextView>(ViewIds.description_ph).setLocalizedText("rankings.no_data")
            phView.findViewById<TextView>(ViewIds.domain_ph).text = viewModel.site?.siteName
            phView.findViewById<AppCompatButton>(ViewIds.add_keywords_ph)
                .setOnClickListener(ClearDialogClickListener(this))
            // The early return leaves the navigation, refresh and sort controls below without
            // listeners while the empty state is shown.
            host?.setLoading(false)
            return
        }
        // Null-safe because no view with this id may exist, for example when the stub was never
        // inflated.
        view?.findViewById<View>(R.id.placeholder)?.hideView()
        // Listener indices: 0 next engine, 1 previous engine, 2 done, 3 manage keywords, 4 add
        // keywords, 5 manage search engines, 6 open the month picker.
        view!!.findViewById<AppCompatImageButton>(ViewIds.next).setOnClickListener(ClickListener(0, this))
        view!!.findViewById<AppCompatImageButton>(ViewIds.prev).setOnClickListener(ClickListener(1, this))
        view!!.findViewById<AppCompatTextView>(ViewIds.done).setOnClickListener(
            ClickListener(2, this)
        )
        view!!.findViewById<TextView>(ViewIds.manage_keywords).setOnClickListener(
            ClickListener(3, this)
        )
        view!!.findViewById<AppCompatTextView>(ViewIds.add_keywords).setOnClickListener(
            ClickListener(4, this)
        )
        view!!.findViewById<TextView>(ViewIds.manage_search_engines).setOnClickListener(
            ClickListener(5, this)
        )
        view!!.findViewById<AppCompatTextView>(ViewIds.month_text).setOnClickListener(
            ClickListener(6, this)
        )
        // Only onRefresh acts. The spinner keeps turning until the keyword observer calls
        // finishRefresh, and setLoading stays inactive while it turns.
        view!!.findViewById<SHSwipeRefreshLayout>(ViewIds.refresh_layout).setOnRefreshListener(object :
            SHSwipeRefreshLayout.OnRefreshListener {
                override fun onLoadMore() {}
                override fun onRefreshPullStateChanged(percent: Float, state: Int) {}
                override fun onLoadMorePullStateChanged(percent: Float, state: Int) {}

                override fun onRefresh() {
                    viewModel.refreshPositions()
                }
            })
        // Only ColumnHeader children of the sort bar get a listener; any other child view is
        // skipped.
        val header = view!!.findViewById<LinearLayout>(ViewIds.sort_buttons_container)
        for (item in header.children) {
            if (item !is ColumnHeader) continue
            // Sorting by the same column again flips the order
            val sortCallback: (Int) -> Boolean = { mode ->
                val adapter = view!!.findViewById<RecyclerView>(ViewIds.data_list).adapter as KeywordsAdapter
                adapter.sortReversed = adapter.sortMode == mode && !adapter.sortReversed
                adapter.sortMode = mode
                adapter.sortItems(mode)
                adapter.notifyDataSetChanged()
                adapter.sortReversed
            }
            // The callback returns the new reversed flag. For example, the first click on a column
            // gives false, a second click on the same column gives true, a third gives false
            // again, and moving to another column resets it to false.
            val listener = ColumnHeaderClickListener(item, sortCallback)
            item.setOnClickListener(listener)
        }
        if (enginesPager == null) {
            // Created only when no pager exists yet; the view's engine list is attached to it with
            // the listener below.
            val scroller = PagedScroller(100)
            scroller.attach(
                view!!.findViewById(ViewIds.engines_list),
                object : PageSnapListener {
                    // The engine's title is stored as engineId; onViewCreated fills title with the
                    // engine id. getOrNull turns an index past the list end into a null engineId
                    // rather than an exception.
                    override fun onPageSelected(pageIndex: Int) {
                        val adapter = view!!.findViewById<RecyclerView>(ViewIds.engines_list).adapter as EnginesAdapter
                        val engine = adapter.engines.getOrNull(pageIndex)
                        viewModel.engineId = engine?.title
                        viewModel.pageIndex = pageIndex
                        // The selected date is selected again. Nothing happens while the
                        // calendar isn't built or has no selected date.
                        val selectedDate = calendarManager?.selectedDate ?: return
                        // Forgets the loaded date, so selecting it again loads this engine's positions.
                        viewModel.previousDate = ""
                        calendarManager?.selectDate(selectedDate, true)
                    }

                    // Only page selection matters here; visible-page and snap-strategy updates are
                    // ignored.
                    override fun onVisiblePagesChanged(state: List<VisiblePageState>) {}
                    override fun onSnapStrategySelected(strategy: SnapStrategy) {}
                }
            )
            enginesPager = scroller
        }
    }

    /**
     * Any result other than RESULT_OK is ignored. Code 125 comes from the search engines screen
     * and 123 from openKeywordTools.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Reloads the engines from the local store through positionsLive, which the engine
            // observer turns into a refreshed list, and returns the page index to the first
            // engine.
            125 -> {
                val list = viewModel.repository.localStore.getEngines()
                viewModel.positionsLive.value = list
                viewModel.pageIndex = 0
            }
            124 -> {
                val adapter = view!!.findViewById<RecyclerView>(ViewIds.data_list).adapter as TrustedLinksAdapter
                // Passes the "data" extra, read as a TrustLink, to the list adapter; it may be
                // null when the extra is absent.
                adapter.updateChildChecked(data?.getParcelableExtra<TrustLink>("data"))
            }
            123 -> {
                // A missing intent or missing "data" list ends handling here without changes.
                val keywordIds = data?.getStringArrayListExtra("data") ?: return
                // Only a returned list that contains this site's id triggers a reload.
                // refreshPlaceholder(true) rewires the screen without showing the empty state.
                if (keywordIds.contains(viewModel.site?.siteId)) {
                    refreshPlaceholder(true)
                    val selectedDate = calendarManager?.selectedDate ?: return
                    // Forgets the loaded date, so selecting it again loads the new keywords.
                    viewModel.previousDate = ""
                    calendarManager?.selectDate(selectedDate, true)
                }
            }
        }
    }

    /**
     * Appends the singular key only for exactly 1. For example, 1 gives "1 " plus the text for
     * "rankings.keyword", while 0 and 5 use "rankings.keywords".
     */
    fun updateKeywordsCount(count: Int) {
        val string = "$count " + localize(
            (if (count == 1) "rankings.keyword" else "rankings.keywords")
        )
        view!!.findViewById<TextView>(ViewIds.keywords_count).text = string
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A null token removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is taken only from an attached context that implements RankingsHost. Its
        // overlay starts with colour 0, which is fully transparent, before refreshPlaceholder
        // animates it.
        if (context is RankingsHost) {
            host = context
            host?.getOverlayView()?.setBackgroundColor(0)
        }
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    /**
     * Contract for the hosting activity: it supplies the overlay that refreshPlaceholder dims, and
     * it receives setLoading(false) once keywords arrive or the empty state is shown.
     */
    interface RankingsHost {
        fun getOverlayView(): View?
        fun setLoading(isLoading: Boolean)
    }

    /**
     * Each resume reloads the engines from the local store and returns to page 0. The strip
     * scrolls back only when it can still scroll left, meaning it is not already at the first
     * item.
     */
    override fun onResume() {
        super.onResume()
        val list = viewModel.repository.localStore.getEngines()
        viewModel.positionsLive.value = list
        viewModel.pageIndex = 0
        view?.findViewById<RecyclerView>(ViewIds.engines_list)?.takeIf { it.canScrollHorizontally(-1) }?.smoothScrollToPosition(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The date is always formatted with "en", so the yyyy-MM-dd text does not depend on the UI
        // language. It is set before the site, whose first load reads it.
        viewModel.selectedDate = formatDate(System.currentTimeMillis(), "yyyy-MM-dd", "en")
        // Without a "site" argument, no site, engines or keywords are set and loadSite is not
        // called.
        arguments?.getParcelable<UserSite>("site")?.let { site ->
            viewModel.site = site
            site.siteId?.let { siteId ->
                viewModel.setLocaleKey(siteId)
            }
            // Maps each engine to a nav item: title holds the engine id, later read as engineId,
            // subtitle holds the name and hint holds searchEngineId. A null engine list leaves
            // engines null.
            val engines = site.searchEngines?.map { engine ->
                DefaultNavItem().apply {
                    title = engine.id
                    subtitle = engine.name
                    hint = engine.searchEngineId
                }
            }
            viewModel.positionsLive.value = engines
            // With an empty engine list, an empty keyword list is posted, so the keyword observer
            // still ends loading and shows a count of 0. A null list (no engine list on the site)
            // posts nothing here.
            if (engines?.isEmpty() == true) {
                viewModel.keywordsLive.value = listOf()
            }
            viewModel.loadSite()
        }
        // Horizontal date strip from the first day of the current month up to today
        val startDate = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        // Today is both the last date of the strip and, set below, its default selected date.
        val endDate = Calendar.getInstance()
        // Cleared while the strip is rebuilt, so callbacks that read calendarManager get null from
        // ?.selectedDate and return early until the new calendar is assigned below.
        calendarManager = null
        val activity = requireActivity()
        // The calendar view itself is looked up later by this id in the builder's root view.
        val calendarBuilder = HorizontalCalendar.Builder(activity, R.id.calendarView)
        calendarBuilder.startDate = startDate
        calendarBuilder.endDate = endDate
        // Seven dates fit on screen, so further down shiftCells becomes 7 / 2 = 3.
        calendarBuilder.numberOfDatesOnScreen = 7
        val configBuilder = ConfigBuilder(calendarBuilder)
        calendarBuilder.configBuilder = configBuilder
        // Only the middle text is shown, formatted as the two-digit day of the month ("dd"); the
        // top and bottom texts are hidden.
        configBuilder.formatMiddleText = "dd"
        configBuilder.showBottomText = false
        configBuilder.showTopText = false
        configBuilder.relayoutOnSelection = false
        configBuilder.showSelector = true
        configBuilder.colorTextTop = Color.LTGRAY
        configBuilder.colorTextMiddle = Color.LTGRAY
        configBuilder.colorTextBottom = Color.LTGRAY
        configBuilder.colorTextTopSelected = Color.WHITE
        configBuilder.colorTextMiddleSelected = Color.WHITE
        configBuilder.colorTextBottomSelected = Color.WHITE
        val normalColor = getColorCompat(activity, R.color.white50)
        val selectedColor = getColorCompat(activity, android.R.color.white)
        // These replace the middle colours assigned a few lines above; the later assignment wins.
        configBuilder.colorTextMiddle = normalColor
        configBuilder.colorTextMiddleSelected = selectedColor
        // The rest of the setup reads its values from the builder that end() returns.
        val builder = configBuilder.end()
        builder.defaultSelectedDate = endDate
        if (builder.mode == null) {
            builder.mode = HorizontalCalendar.Mode.DAYS
        }
        // Defaults apply only when the value is unset: DAYS for the mode, and 5 dates on screen when 0 or negative.
        if (builder.numberOfDatesOnScreen <= 0) {
            builder.numberOfDatesOnScreen = 5
        }
        // Fallback for a builder without a config: a fresh ConfigBuilder is attached and closed
        // with end() before its values are read.
        var config = builder.configBuilder
        if (config == null) {
            config = ConfigBuilder(builder)
            builder.configBuilder = config
            config.end()
        }
        // Unselected dates use the normal colours, white50 for the visible middle text, and the
        // selected date uses white. The top and bottom colours are set too, but those texts are
        // hidden.
        val defaultStyle = CalendarItemStyle(config.colorTextTop, config.colorTextMiddle, config.colorTextBottom)
        val selectedStyle = CalendarItemStyle(config.colorTextTopSelected, config.colorTextMiddleSelected, config.colorTextBottomSelected, null)
        // The top and bottom sizes start at 0f, which the block below treats as unset and fills
        // from the view's own configuration.
        val calendarConfig = HorizontalCalendarConfig(0f, config.sizeMiddleText, 0f, null)
        calendarConfig.formatTopText = config.formatTopText
        calendarConfig.formatMiddleText = config.formatMiddleText
        calendarConfig.formatBottomText = config.formatBottomText
        calendarConfig.showTopText = config.showTopText
        calendarConfig.showBottomText = config.showBottomText
        calendarConfig.relayoutOnSelection = config.relayoutOnSelection
        calendarConfig.showSelector = config.showSelector
        val calendar = HorizontalCalendar(builder, calendarConfig, defaultStyle, selectedStyle)
        val rootView = builder.rootView
        val defaultDate = builder.defaultSelectedDate
        val predicate = CalendarEventsPredicate.NONE
        // Runs only while the calendar has no view yet. It finds the view, copies the view's XML
        // defaults into the code config wherever the code left a value unset (a null selector
        // colour or a 0 text size), and then clears the view's own copies.
        if (calendar.calendarView == null) {
            calendar.calendarView = rootView.findViewById<View>(calendar.calendarId) as HorizontalCalendarView
            calendar.calendarView.setHasFixedSize(true)
            calendar.calendarView.isHorizontalScrollBarEnabled = false
            val calendarView = calendar.calendarView
            val settings = calendar.config
            val viewSettings = calendarView.config
            if (viewSettings != null) {
                if (settings.selectorColor == null) {
                    settings.selectorColor = viewSettings.selectorColor
                }
                if (settings.sizeTopText == 0f) {
                    settings.sizeTopText = viewSettings.sizeTopText
                }
                if (settings.sizeMiddleText == 0f) {
                    settings.sizeMiddleText = viewSettings.sizeMiddleText
                }
                if (settings.sizeBottomText == 0f) {
                    settings.sizeBottomText = viewSettings.sizeBottomText
                }
            }
            calendar.defaultStyle.setupDefaultValues(calendarView.defaultStyle)
            calendar.selectedItemStyle.setupDefaultValues(calendarView.selectedItemStyle)
            // After the merge the calendar's config and styles hold every value, so the view's own
            // config and styles are cleared.
            calendarView.config = null
            calendarView.defaultStyle = null
            calendarView.selectedItemStyle = null
            // Integer division: 7 dates give 3 shifted cells, and the fallback of 5 would give 2.
            calendarView.shiftCells = calendar.numberOfDatesOnScreen / 2
            calendar.calendarView.layoutManager = HorizontalLayoutManager(calendar.calendarView.context, false)
        }
        // Removes any fling listener on the view before the snap helper attaches to the calendar.
        calendar.calendarView.onFlingListener = null
        HorizontalSnapHelper().attachToHorizontalCalendar(calendar)
        // The calendar's disabled-date predicate goes to the adapter, and
        // CalendarEventsPredicate.NONE is passed as the events predicate.
        val dateListener = calendar.disabledDatePredicate
        // In MONTHS mode calendar.startDate and calendar.endDate are passed as they are. Other modes pass
        // clones, so the adapter never shares those Calendar objects.
        val dateAdapter: HorizontalCalendarBaseAdapter<DateViewHolder, Calendar> = if (calendar.mode == HorizontalCalendar.Mode.MONTHS) {
            MonthsAdapter(calendar, calendar.startDate, calendar.endDate, dateListener, predicate)
        } else {
            DaysAdapter(
                calendar,
                calendar.startDate.clone() as Calendar,
                calendar.endDate.clone() as Calendar,
                dateListener,
                predicate
            )
        }
        // The same adapter is stored on the calendar and set on its RecyclerView.
        calendar.calendarAdapter = dateAdapter
        calendar.calendarView.adapter = dateAdapter
        calendar.calendarView.addItemDecoration(calendar.createItemDecoration())
        // Posted to the view's queue, so centring on today runs after this setup has returned.
        calendar.calendarView.post(CenterDateRunnable(calendar, defaultDate))
        // The listener receives this fragment.
        calendar.calendarListener = DateSelectListener(this)
        calendarManager = calendar

        // Month picker limited to the months of the current year up to the current one
        val now = Calendar.getInstance()
        // Calendar.MONTH is zero-based. In June, for example, month is 5 and the picker later
        // allows months 0 to 5.
        val month = now[Calendar.MONTH]
        val context = requireContext()
        val pickerBuilder = MonthPickerDialog.Builder(context, EmptyYearListener(), 3, month)
        // The picker's locale comes from the view model's current language code.
        pickerBuilder.locale = Locale(viewModel.currentLanguage())
        if (pickerBuilder.yearOnly) {
            Log.e("MonthPickerDialog\$Builder", "yearOnly also set to true before. Now setting yearOnly to false monthOnly to true")
        }
        // With monthOnly true and yearOnly false, the monthOnly branch below runs. It sets the year range and the
        // activated year to 0 and hides the year header, leaving only months to pick. The year checks run
        // before these fields are changed.
        pickerBuilder.yearOnly = false
        pickerBuilder.monthOnly = true
        // Only months 0 to 11 pass; anything else stops the setup with an exception.
        if (month < 0 || month > 11) {
            throw IllegalArgumentException("Month range should be between 0 (Calender.JANUARY) to 11 (Calendar.DECEMBER)")
        }
        pickerBuilder.minMonth = 0
        pickerBuilder.maxMonth = month
        pickerBuilder.onMonthChangedListener = MonthSelectListener(this)
        // minMonth is 0 and maxMonth is the current month, so this check passes for any month that
        // passed the range check above.
        val minMonth = pickerBuilder.minMonth
        val maxMonth = pickerBuilder.maxMonth
        if (minMonth > maxMonth) {
            throw IllegalArgumentException("Minimum month should always smaller then maximum month.")
        }
        val minYear = pickerBuilder.minYear
        val maxYear = pickerBuilder.maxYear
        if (minYear > maxYear) {
            throw IllegalArgumentException("Minimum year should always smaller then maximum year.")
        }
        val activatedMonth = pickerBuilder.activatedMonth
        // The activated month must lie in [minMonth, maxMonth], which here is [0, current month].
        if (activatedMonth < minMonth || activatedMonth > maxMonth) {
            throw IllegalArgumentException("Activated month should always in between Minimum and maximum month.")
        }
        val activatedYear = pickerBuilder.activatedYear
        if (activatedYear < minYear || activatedYear > maxYear) {
            throw IllegalArgumentException("Activated year should always in between Minimum year and maximum year.")
        }
        // The dialog receives the builder's date-set listener and the activated year and month as
        // they stand before the monthOnly branch resets the years.
        val dialog = MonthPickerDialog(pickerBuilder.context, pickerBuilder.onDateSetListener, pickerBuilder.activatedYear, pickerBuilder.activatedMonth, null)
        pickerBuilder.monthPickerDialog = dialog
        if (pickerBuilder.monthOnly) {
            val pickerView = dialog.pickerView
            if (pickerView != null) {
                pickerView.showMonthOnly = true
                pickerView.yearTV.visibility = View.GONE
            }
            pickerBuilder.minYear = 0
            pickerBuilder.maxYear = 0
            pickerBuilder.activatedYear = 0
        } else if (pickerBuilder.yearOnly) {
            val pickerView = dialog.pickerView
            if (pickerView != null) {
                pickerView.monthList.visibility = View.GONE
                pickerView.yearView.visibility = View.VISIBLE
                pickerView.monthTV.visibility = View.GONE
                pickerView.yearTV.setTextColor(pickerView.headerFontColorSelected)
            }
            pickerBuilder.minMonth = 0
            pickerBuilder.maxMonth = 0
            pickerBuilder.activatedMonth = 0
        }
        // Copies the builder's locale, month and year ranges and activated values into the picker
        // view. After the monthOnly branch the year values are all 0.
        val pickerDialog = pickerBuilder.monthPickerDialog
        if (pickerDialog != null) {
            val locale = pickerBuilder.locale
            pickerDialog.pickerView?.setLocale(locale)
            val minMonthValue = pickerBuilder.minMonth
            pickerDialog.pickerView?.setMinMonth(minMonthValue)
            val maxMonthValue = pickerBuilder.maxMonth
            pickerDialog.pickerView?.setMaxMonth(maxMonthValue)
            val minYearValue = pickerBuilder.minYear
            pickerDialog.pickerView?.setMinYear(minYearValue)
            val maxYearValue = pickerBuilder.maxYear
            pickerDialog.pickerView?.setMaxYear(maxYearValue)
            val activatedMonthValue = pickerBuilder.activatedMonth
            pickerDialog.pickerView?.setActivatedMonth(activatedMonthValue)
            val activatedYearValue = pickerBuilder.activatedYear
            pickerDialog.pickerView?.setActivatedYear(activatedYearValue)
            val pickerView = pickerDialog.pickerView
            if (pickerView != null) {
                // Only non-zero colours go into the map, since 0 means unset. The month adapter
                // and the year view receive the map further down.
                val colors = HashMap<String, Int>()
                val bgColor = pickerView.monthBgColor
                if (bgColor != 0) {
                    colors["monthBgColor"] = bgColor
                }
                val bgSelectedColor = pickerView.monthBgSelectedColor
                if (bgSelectedColor != 0) {
                    colors["monthBgSelectedColor"] = bgSelectedColor
                }
                val fontColorNormal = pickerView.monthFontColorNormal
                if (fontColorNormal != 0) {
                    colors["monthFontColorNormal"] = fontColorNormal
                }
                val fontColorSelected = pickerView.monthFontColorSelected
                if (fontColorSelected != 0) {
                    colors["monthFontColorSelected"] = fontColorSelected
                }
                val fontColorDisabled = pickerView.monthFontColorDisabled
                if (fontColorDisabled != 0) {
                    colors["monthFontColorDisabled"] = fontColorDisabled
                }
                // OK and Cancel come from the platform's own strings, resolved in the picker's
                // default locale through a configuration context rather than in the app's locale.
                val configuration = Configuration(pickerView.context.resources.configuration)
                configuration.setLocale(pickerView.defaultLocale)
                val okText = pickerView.context.createConfigurationContext(configuration)
                    .getText(android.R.string.ok).toString()
                val cancelText = pickerView.context.createConfigurationContext(configuration)
                    .getText(android.R.string.cancel).toString()
                // These ids belong to the month picker library's layout, and the casts rely on
                // that layout's view types.
                val pickerLayout = pickerView.findViewById<View>(com.whiteelephant.monthpicker.R.id.picker_view) as RelativeLayout
                val headerLayout = pickerView.findViewById<View>(com.whiteelephant.monthpicker.R.id.header) as LinearLayout
                val actionsLayout = pickerView.findViewById<View>(com.whiteelephant.monthpicker.R.id.action_btn_lay) as RelativeLayout
                val okButton = pickerView.findViewById<View>(com.whiteelephant.monthpicker.R.id.ok_action) as TextView
                okButton.text = okText
                val cancelButton = pickerView.findViewById<View>(com.whiteelephant.monthpicker.R.id.cancel_action) as TextView
                cancelButton.text = cancelText
                // Action text uses actionButtonColor when it is set; otherwise it uses headerBgColor, the same value used as
                // the header background.
                val actionTextColor = pickerView.actionButtonColor
                if (actionTextColor != 0) {
                    okButton.setTextColor(actionTextColor)
                    cancelButton.setTextColor(pickerView.actionButtonColor)
                } else {
                    okButton.setTextColor(pickerView.headerBgColor)
                    cancelButton.setTextColor(pickerView.headerBgColor)
                }
                // Header text and background colours are applied only when set (non-zero).
                val monthHeaderColor = pickerView.headerFontColorSelected
                if (monthHeaderColor != 0) {
                    pickerView.monthTV.setTextColor(monthHeaderColor)
                }
                val yearHeaderColor = pickerView.headerFontColorNormal
                if (yearHeaderColor != 0) {
                    pickerView.yearTV.setTextColor(yearHeaderColor)
                }
                val titleColor = pickerView.headerTitleColor
                if (titleColor != 0) {
                    pickerView.titleView.setTextColor(titleColor)
                }
                val headerBgColor = pickerView.headerBgColor
                if (headerBgColor != 0) {
                    headerLayout.setBackgroundColor(headerBgColor)
                }
                // The picker body and the action bar both take the month background colour.
                val pickerBgColor = pickerView.monthBgColor
                if (pickerBgColor != 0) {
                    pickerLayout.setBackgroundColor(pickerBgColor)
                }
                val actionsBgColor = pickerView.monthBgColor
                if (actionsBgColor != 0) {
                    actionsLayout.setBackgroundColor(actionsBgColor)
                }
                okButton.setOnClickListener(unnamed.MonthPickerClickListener(0, pickerView))
                cancelButton.setOnClickListener(unnamed.MonthPickerClickListener(1, pickerView))
                // The month adapter gets its colours and click handler before it is set on the
                // month list.
                pickerView.monthAdapter.colors = colors
                pickerView.monthAdapter.onMonthClickListener = MonthSelectHandler(pickerView)
                pickerView.monthList.adapter = pickerView.monthAdapter
                val yearPicker = pickerView.yearView
                val firstYear = MonthPickerView.firstYear
                val lastYear = MonthPickerView.lastYear
                // The year adapter is refreshed only when its range or count differs from the
                // picker's first and last year. The count covers both ends, so a range of 1900 to
                // 2100 would give 201.
                val yearAdapter = yearPicker.yearAdapter
                if (yearAdapter != null) {
                    val yearCount = lastYear - firstYear + 1
                    if (yearAdapter.minYear != firstYear || yearAdapter.maxYear != lastYear || yearAdapter.count != yearCount) {
                        yearAdapter.minYear = firstYear
                        yearAdapter.maxYear = lastYear
                        yearAdapter.count = yearCount
                        yearAdapter.notifyDataSetInvalidated()
                    }
                }
                pickerView.yearView.setColors(colors)
                // The year view is set to the current year, although the monthOnly setup hides the
                // year header.
                pickerView.yearView.setYear(Calendar.getInstance().get(Calendar.YEAR))
                pickerView.yearView.setOnYearSelectedListener(YearSelectHandler(pickerView))
                pickerView.monthTV.setOnClickListener(unnamed.MonthPickerClickListener(2, pickerView))
                pickerView.yearTV.setOnClickListener(unnamed.MonthPickerClickListener(3, pickerView))
            }
        }
        val monthChangedListener = pickerBuilder.onMonthChangedListener
        // MonthSelectListener, set on the builder above, is forwarded to the picker view.
        if (monthChangedListener != null) {
            pickerBuilder.monthPickerDialog?.pickerView?.setOnMonthChangedListener(monthChangedListener)
        }
        // Not null here, because monthPickerDialog was assigned the new dialog above.
        monthPicker = pickerBuilder.monthPickerDialog!!
        // The title starts with the current month. refreshPlaceholder runs last because its
        // listeners use monthPicker and calendarManager, which now exist.
        updateMonthTitle(now)
        refreshPlaceholder(false)
    }

    /**
     * Opens the keyword tools screen for this site with "manually" set to true. A null site id is
     * passed as a null extra, and the result comes back as request 123.
     */
    fun openKeywordTools() {
        val siteId = viewModel.site?.siteId
        val intent = Intent(context, KeywordToolsActivity::class.java)
        intent.putExtra("site_id", siteId)
        intent.putExtra("manually", true)
        startActivityForResult(intent, 123, null)
    }

    // Handles the screen's buttons; ids tells which button was clicked
    inner class ClickListener(private val ids: Int, private val parent: RankingsFragment) :
        View.OnClickListener {
        /**
         * Both branches read the engine position from viewModel.pageIndex. They only scroll the
         * list; pageIndex itself is written by the pager's onPageSelected.
         */
        override fun onClick(v: View) {
            when (ids) {
                0 -> {
                    val index = parent.viewModel.pageIndex + 1
                    val adapter = parent.view!!.findViewById<RecyclerView>(ViewIds.engines_list).adapter
                    // Next stops at the last engine. For example, with 3 engines and pageIndex 2
                    // the index is 3, which is not below 3, so nothing scrolls.
                    if (index >= (adapter?.itemCount ?: 0)) return
                    parent.view!!.findViewById<RecyclerView>(ViewIds.engines_list).smoothScrollToPosition(index)
                }
                1 -> {
                    val index = parent.viewModel.pageIndex - 1
                    // Previous does nothing on the first engine, where the index would be -1.
                    if (index < 0) return
                    parent.view!!.findViewById<RecyclerView>(ViewIds.engines_list).smoothScrollToPosition(index)
                }
                2 -> {
                    // Done shows the keyword tab, hides the manage container, turns off swiping,
                    // clears every expanded row and collapses the indicator. Without a keyword
                    // adapter it stops after switching the tabs.
                    val tabSelected = parent.view!!.findViewById<LinearLayout>(ViewIds.manage_keywords_container)
                    tabSelected.show()
                    val tabHidden = parent.view!!.findViewById<LinearLayout>(ViewIds.manage_sites_container)
                    tabHidden.hide()
                    val adapter = parent.view!!.findViewById<RecyclerView>(ViewIds.data_list).adapter as? KeywordsAdapter
                    if (adapter == null) return
                    adapter.swipeEnabled = false
                    adapter.expandedStates.clear()
                    adapter.indicatorBinder.setExpanded(false)
                    adapter.notifyDataSetChanged()
                }
                3 -> {
                    // Manage keywords is the reverse of done: it shows the manage container, turns
                    // on swiping, clears the expanded rows and expands the indicator.
                    val tabHidden = parent.view!!.findViewById<LinearLayout>(ViewIds.manage_keywords_container)
                    tabHidden.hide()
                    val tabSelected = parent.view!!.findViewById<LinearLayout>(ViewIds.manage_sites_container)
                    tabSelected.show()
                    val adapter = parent.view!!.findViewById<RecyclerView>(ViewIds.data_list).adapter as? KeywordsAdapter
                    if (adapter == null) return
                    adapter.swipeEnabled = true
                    adapter.expandedStates.clear()
                    adapter.indicatorBinder.setExpanded(true)
                    adapter.notifyDataSetChanged()
                }
                4 -> parent.openKeywordTools()
                5 -> {
                    // Passes the current site, which may be null, to the search engines screen;
                    // its OK result is handled as request 125.
                    val site = parent.viewModel.site
                    val intent = Intent(parent.context, SearchEnginesActivity::class.java)
                    intent.putExtra("site", site)
                    parent.startActivityForResult(intent, 125, null)
                }
                6 -> {
                    parent.monthPicker?.show()
                }
                else -> throw NullPointerException()
            }
        }
    }

    // Observes keywords (0), search engines (1) and the removed keyword (2)
    inner class SwitchObserver<T>(private val ids: Int, private val parent: RankingsFragment) :
        Observer<T> {
        override fun onChanged(data: T) {
            when (ids) {
                // Every keyword update ends the pull-to-refresh and the host's loading state. An
                // adapter that already has items just takes the new list. Otherwise a new adapter
                // and layout manager are set, the divider once, and the count is shown.
                0 -> {
                    // The value is cast without a check and assumed to be a non-null list of
                    // SitePositionItem.
                    val list = data as List<SitePositionItem>
                    parent.view!!.findViewById<SHSwipeRefreshLayout>(ViewIds.refresh_layout).finishRefresh()
                    parent.host?.setLoading(false)
                    val recyclerView = parent.view!!.findViewById<RecyclerView>(ViewIds.data_list)
                    val adapter = recyclerView.adapter as? KeywordsAdapter
                    // On the first delivery there is no adapter, so its item count reads as 0 and
                    // a new adapter is built. An existing adapter that is empty is replaced the
                    // same way rather than updated.
                    if ((adapter?.itemCount ?: 0) > 0) {
                        adapter?.setItems(list)
                        parent.updateKeywordsCount(list.size)
                    } else {
                        val listView = parent.view!!.findViewById<RecyclerView>(ViewIds.data_list)
                        val layoutManager =
                            WrapContentLinearLayoutManager(listView.context, RecyclerView.VERTICAL, false)
                        listView.layoutManager = layoutManager
                        listView.adapter = KeywordsAdapter(
                            layoutManager,
                            parent.viewModel.currentLanguage(),
                            ItemSelectListener(parent, list),
                            LocalizationManager.getString("rankings.current_position"),
                            LocalizationManager.getString("pretrial.payment.days")
                        ).apply { setItems(list) }
                        if (listView.itemDecorationCount == 0) {
                            listView.addDivider(R.drawable.divider_horizontal_full_dark)
                        }
                        (listView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                        parent.updateKeywordsCount(list!!.size)
                    }
                }
                1 -> {
                    // The list may be null. It refills the existing adapter only when that adapter
                    // has items and the list is not null; otherwise a new horizontal layout
                    // manager and adapter are set, and a null list leaves that new adapter empty.
                    val list = data as List<DefaultNavItem>?
                    val listView = parent.view!!.findViewById<RecyclerView>(ViewIds.engines_list)
                    if ((listView.adapter?.itemCount ?: 0) > 0 && list != null) {
                        val adapter = parent.view!!.findViewById<RecyclerView>(ViewIds.engines_list).adapter as EnginesAdapter
                        adapter.engines.clear()
                        adapter.engines.addAll(list)
                        adapter.notifyDataSetChanged()
                    } else {
                        val listView = parent.view!!.findViewById<RecyclerView>(ViewIds.engines_list)
                        listView.layoutManager = WrapContentLinearLayoutManager(
                            listView.context,
                            RecyclerView.HORIZONTAL,
                            false
                        )
                        listView.adapter =
                            EnginesAdapter(PositionSelectListener(parent, list)).apply {
                                if (list != null) {
                                    engines.clear()
                                    engines.addAll(list)
                                    notifyDataSetChanged()
                                }
                            }
                    }
                }
                2 -> {
                    // A non-null item is found by equals, removed from the adapter's list with a
                    // removal animation, and the count is updated. A null value only redraws the
                    // whole list.
                    val item = data as SitePositionItem?
                    val adapter = parent.view!!.findViewById<RecyclerView>(ViewIds.data_list).adapter as KeywordsAdapter
                    if (item != null) {
                        val position = adapter.items.indexOf(item)
                        adapter.items.removeAt(position)
                        adapter.notifyItemRemoved(position)
                        parent.updateKeywordsCount(adapter.items.size)
                    } else {
                        adapter.notifyDataSetChanged()
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }
}
