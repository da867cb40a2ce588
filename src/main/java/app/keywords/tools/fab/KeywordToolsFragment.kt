/*
 * Runs the keyword tools screen: it labels its pickers and buttons, wires clicks and scroll
 * tracking, and starts a network-gated load whose results reach SiteDataViewModel. Six view model
 * streams are each observed through one KeywordToolsObserver, whose index routes the value to the
 * group, country or website picker, the results list, the added-count dialog or the host listener.
 * A result rebuilds the RecyclerView's adapter and height, then fills it 500 ms later through
 * AdapterUpdateRunnable, while SelectedCountListener mirrors selection counts into the counter and
 * floating button. The site_id argument read in onCreate drives the website picker's preselection.
 */
package app.keywords.tools.fab

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import app.localization.localize
import app.localization.localize as localizeWithArgs
import app.localization.setLocalizedText
import app.core.common.views.fab.FabDownContract
import app.core.common.views.fab.NestedScrollChangeListener
import app.core.common.views.fab.RecyclerScrollListener
import app.error.ErrorHandler
import app.ui.formatHyperlink
import app.ui.setNestedScrolling as setup
import app.ui.slideDown
import app.ui.show as toVisibility
import l.a.e.f.navitem.NavItem
import l.a.e.f.navitem.ParcelableItem
import app.base.BaseActivity
import app.base.BaseFragment
import app.ui.keywords.ItemsConsumer
import app.ui.keywords.LoadErrorHandler
import app.ui.keywords.MapToItemsConsumer
import app.ui.keywords.RefreshAllAction
import app.ui.keywords.RefreshDoneConsumer
import app.ui.keywords.ReloadMapper
import app.ui.keywords.ResultsMapper
import app.ui.keywords.NoOpConsumer.Companion.NO_OP as SearchCompletedConsumer
import app.ui.keywords.SiteDataViewModel
import app.keywords.tools.list.KeywordToolsAdapter
import app.network2.NetworkCheckSource
import com.fenbeno.R
import com.fenbeno.util.views.fab_down.FabDownView
import com.fenbeno.util.views.layout_manager.WrapContentLinearLayoutManager
import com.fenbeno.util.views.picker.PostTrialPicker
import com.fenbeno.util.views.scroll_controller.CustomNestedScrollView2
import com.fenbeno.util.views.search.PostTrialSearch
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import org.koin.androidx.viewmodel.ext.android.getViewModel
import audit.viewmodel.NoOpAction as DialogCallbacks
import unnamed.KeywordToolsClickListener

/**
 * A simple [Fragment] subclass.
 * Use the [KeywordToolsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class KeywordToolsFragment :
    BaseFragment(R.layout.fragment_keyword_tools) {

    /**
     * The JVM name is changed because a property named viewModel would otherwise compile to
     * getViewModel(), clashing with the override below; NONE means the first access creates it
     * through Koin without any locking.
     */
    @get:JvmName("siteDataViewModel")
    val viewModel: SiteDataViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = SiteDataViewModel::class)
    }

    /**
     * Satisfies BaseFragment's accessor with the same lazily created instance.
     */
    override fun getViewModel() = viewModel

    /**
     * Set in onAttach only when the host context implements KeywordToolsListener; while null, site
     * id changes from the view model are dropped.
     */
    private var listener: KeywordToolsListener? = null

    /**
     * Returns the add and find buttons; requireView throws if called before the view exists or
     * after it is destroyed.
     */
    override fun getDisableableViews(): List<View> {
        return listOf(
            requireView().findViewById<AppCompatButton>(ViewIds.add_keywords),
            requireView().findViewById<AppCompatButton>(ViewIds.find_keywords)
        )
    }

    /**
     * Applies localized texts only; the website and group pickers reuse one key for both sheet
     * title and hint.
     */
    override fun setupData() {
        requireView().findViewById<PostTrialSearch>(ViewIds.keyword_search).apply {
            setHint(localize("rankings.domain_name"))
        }
        requireView().findViewById<PostTrialPicker>(ViewIds.country_picker).apply {
            sheetTitle = localize("rankings.country")
            pickerHint = localize("rankings.select_country")
        }
        requireView().findViewById<PostTrialPicker>(ViewIds.website_picker).apply {
            sheetTitle = localize("rankings.select_site")
            pickerHint = localize("rankings.select_site")
        }
        requireView().findViewById<PostTrialPicker>(ViewIds.group_picker).apply {
            sheetTitle = localize("rankings.select_group")
            pickerHint = localize("rankings.select_group")
        }
        requireView().findViewById<TextView>(ViewIds.keywords_count_title).apply {
            setLocalizedText("rankings.found_keywords")
        }
        requireView().findViewById<AppCompatButton>(ViewIds.find_keywords).apply {
            setLocalizedText("rankings.find_keywords")
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.selected).apply {
            setLocalizedText("rankings.selected")
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.description).apply {
            setLocalizedText("rankings.enter_any_domain")
        }
        requireView().findViewById<AppCompatButton>(ViewIds.add_keywords).apply {
            setLocalizedText("rankings.add_keywords")
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.website_title).apply {
            setLocalizedText("dashboard.website")
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.group_title).apply {
            setLocalizedText("rankings.group")
        }
        requireView().findViewById<TextView>(ViewIds.search_volume).apply {
            setLocalizedText("rankings.search_volume")
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner so they detach with the view; the indices 0 to 5
     * select the render method in KeywordToolsObserver, so each pair here must stay in step with
     * the when there.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.keywordItems.observe(viewLifecycleOwner,
            KeywordToolsObserver(0, this@KeywordToolsFragment)
        )
        viewModel.entryItems.observe(viewLifecycleOwner,
            KeywordToolsObserver(1, this@KeywordToolsFragment)
        )
        viewModel.relatedItems.observe(viewLifecycleOwner,
            KeywordToolsObserver(2, this@KeywordToolsFragment)
        )
        viewModel.suggestionItems.observe(viewLifecycleOwner,
            KeywordToolsObserver(3, this@KeywordToolsFragment)
        )
        // resultCount feeds onCountChanged, which clears all selections and shows a dialog with
        // the count.
        viewModel.resultCount.observe(viewLifecycleOwner,
            KeywordToolsObserver(4, this@KeywordToolsFragment)
        )
        // selectedKeyword values are passed to the host as a site id through onSiteSelected.
        viewModel.selectedKeyword.observe(viewLifecycleOwner,
            KeywordToolsObserver(5, this@KeywordToolsFragment)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is KeywordToolsListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing site_id give an empty key; onWebsitesChanged later
        // matches this key against website subtitles to preselect a site.
        viewModel.setLocaleKey(arguments?.getString("site_id") ?: "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each control gets a KeywordToolsClickListener built with its own integer: 1 for find, 2
        // for add, 0 for every sort button and 3 for the floating button; keep these values in
        // step with that class.
        requireView().findViewById<AppCompatButton>(ViewIds.find_keywords)
            .setOnClickListener(KeywordToolsClickListener(1, this))
        requireView().findViewById<AppCompatButton>(ViewIds.add_keywords)
            .setOnClickListener(KeywordToolsClickListener(2, this))
        requireView().findViewById<CustomNestedScrollView2>(ViewIds.scroll_container).apply {
            setup(enabled = true)
        }
        requireView().findViewById<LinearLayout>(ViewIds.sort_buttons_container).apply {
            // Only the direct children of the sort container get the listener, not views nested
            // inside them.
            children.forEach {
                it.setOnClickListener(KeywordToolsClickListener(0, this@KeywordToolsFragment))
            }
        }
        requireView().findViewById<FabDownView>(ViewIds.fab_down).setOnClickListener(KeywordToolsClickListener(3, this@KeywordToolsFragment))
        // The selection counter starts at zero; SelectedCountListener and onCountChanged update it
        // later.
        requireView().findViewById<AppCompatTextView>(ViewIds.selected_value).text = "0"
        requireView().findViewById<PostTrialPicker>(ViewIds.country_picker).listener = (
            CountryPickerListener(this@KeywordToolsFragment)
        )
        requireView().findViewById<PostTrialPicker>(ViewIds.website_picker).listener = (
            WebsitePickerListener(this@KeywordToolsFragment)
        )
        // The picked group's id (its subtitle) is the group the keywords are added to.
        requireView().findViewById<PostTrialPicker>(ViewIds.group_picker).listener = object : PostTrialPicker.ItemListener() {
            // Stores the picked item's subtitle as the view model's regionCode; a null pick sets
            // it to null.
            override fun onItemPicked(picked: NavItem?) { viewModel.regionCode = picked?.subtitle }
        }
        // One contract is shared by the scroll view listener and the RecyclerView listener, so
        // both scroll sources drive the same FabDownVisibility.
        val fabDownContract = FabDownContract(
            FabDownVisibility(this@KeywordToolsFragment)
        )
        requireView().findViewById<CustomNestedScrollView2>(ViewIds.scroll_container).setOnScrollChangeListener(
            NestedScrollChangeListener(fabDownContract, requireView().findViewById<RecyclerView>(ViewIds.data_list))
        )
        requireView().findViewById<RecyclerView>(ViewIds.data_list).addOnScrollListener(
            RecyclerScrollListener(fabDownContract)
        )

        // Starts the load each time the view is created. NetworkCheckSource emits with LATEST
        // backpressure, which keeps only the newest item when downstream lags. ResultsMapper and
        // ReloadMapper each turn an item into a follow-up stream, and MapToItemsConsumer and
        // ItemsConsumer see each stage's items. RefreshDoneConsumer runs on subscribe and
        // RefreshAllAction after completion or error. The doOnNext steps sit before observeOn, so
        // only the final subscriber callbacks and ErrorHandler run on the main thread. RequestMax
        // requests an unbounded number of items.
        viewModel.disposables.add(
            Flowable.create(
                NetworkCheckSource(viewModel.context),
                BackpressureStrategy.LATEST
            ).flatMap(
                ResultsMapper(viewModel)
            ).doOnNext(
                MapToItemsConsumer(viewModel)
            ).flatMap(
                ReloadMapper(viewModel)
            ).doOnNext(
                ItemsConsumer(viewModel)
            ).doOnSubscribe(
                RefreshDoneConsumer(viewModel)
            ).doAfterTerminate(
                RefreshAllAction(viewModel)
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                SearchCompletedConsumer,
                ErrorHandler(viewModel.context, LoadErrorHandler(viewModel)),
                Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE
            )
        )
        // Skipped when context is null.
        context?.let {
            it.formatHyperlink(requireView().findViewById<AppCompatTextView>(ViewIds.description))
        }
    }

    // The index selects which view model stream this observer renders
    internal class KeywordToolsObserver<T> (
        private val index: Int,
        private val fragment: KeywordToolsFragment
    ) : Observer<T> {
        /**
         * The casts do not check element types; for index 4 or 5 a null value throws, since Int
         * and String are non-null targets, and an index outside 0 to 5 renders nothing.
         */
        override fun onChanged(t: T) {
            when (index) {
                0 -> onGroupsChanged(t as List<NavItem>?)
                1 -> onCountriesChanged(t as List<NavItem>?)
                2 -> onWebsitesChanged(t as List<NavItem>?)
                3 -> onResultsChanged(t as List<ParcelableItem>?)
                4 -> onCountChanged(t as Int)
                5 -> onSiteIdChanged(t as String)
            }
        }

        /**
         * The group picker shows the index 0 stream (keywordItems); a null list is shown as empty.
         */
        private fun onGroupsChanged(values: List<NavItem>?) {
            fragment.requireView().findViewById<PostTrialPicker>(ViewIds.group_picker).setItems(values.orEmpty(), true)
        }

        private fun onCountriesChanged(values: List<NavItem>?) {
            fragment.requireView().findViewById<PostTrialPicker>(ViewIds.country_picker).setItems(values.orEmpty(), true)
        }

        private fun onWebsitesChanged(values: List<NavItem>?) {
            val picker = fragment.requireView().findViewById<PostTrialPicker>(ViewIds.website_picker)
            picker.setItems(values.orEmpty(), true)
            // Preselects the first item whose subtitle equals the view model's localeKey: with
            // localeKey "42" and subtitles "7", "42", index 1 is picked, while no match (-1)
            // leaves the current pick unchanged.
            val currentSiteId = fragment.viewModel.localeKey
            val index = picker.items.indexOfFirst {
                it.subtitle == currentSiteId
            }
            if (index >= 0) {
                picker.pickedItem = picker.items[index]
            }
        }

        private fun onResultsChanged(results: List<ParcelableItem>?) {
            val container = fragment.requireView().findViewById<LinearLayout>(ViewIds.search_words_result_container)
            // The slide-in, the picker reveal and the floating button happen only for a non-empty
            // list; an empty or null list skips them but still sets the list height to zero below.
            if (!results.isNullOrEmpty()) {
                container.slideDown(duration = 250L)
                fragment.requireView().findViewById<LinearLayout>(ViewIds.pickers).toVisibility()
                fragment.requireView().findViewById<FabDownView>(ViewIds.fab_down).show()
            }
            val dataList = fragment.requireView().findViewById<RecyclerView>(ViewIds.data_list)
            val params = dataList.layoutParams
            // Height is capped at the scroll container: with a 60 px row, 10 results give 600 px
            // inside a 1200 px container, while 30 results would give 1800 and are cut to 1200.
            params.height = minOf(
                dataList.context.resources.getDimensionPixelSize(R.dimen.torrirex_item_element_list_height)
                    * (results?.size ?: 0),
                fragment.requireView().findViewById<CustomNestedScrollView2>(ViewIds.scroll_container).height
            )
            dataList.layoutParams = params
            dataList.setHasFixedSize(true)
            dataList.layoutManager = WrapContentLinearLayoutManager(dataList.context)
            // A fresh adapter replaces the old one on every emission, so earlier selections are
            // lost; its SelectedCountListener mirrors toggles into the counter views.
            dataList.adapter = KeywordToolsAdapter(
                SelectedCountListener(fragment, results)
            )
            dataList.setup(enabled = true)
            // Results reach the adapter only after 500 ms; AdapterUpdateRunnable looks the adapter
            // up again at that point, so if a newer adapter was installed in the meantime, that
            // one gets filled.
            Handler(Looper.getMainLooper()).postDelayed(
                AdapterUpdateRunnable(fragment, results),
                500L
            )
        }

        /**
         * Every item is disabled, the adapter's selection count and both counters drop to 0, and a
         * confirmation dialog shows value in a localized message.
         */
        private fun onCountChanged(value: Int) {
            val dataList = fragment.requireView().findViewById<RecyclerView>(ViewIds.data_list)
            val adapter = dataList?.adapter as? KeywordToolsAdapter
            adapter?.apply {
                items.forEach {
                    it.enabled = false
                }
                selectedCount = 0
                notifyDataSetChanged()
            }
            fragment.requireView().findViewById<FabDownView>(ViewIds.fab_down).setNumber(0)
            fragment.requireView().findViewById<AppCompatTextView>(ViewIds.selected_value).text = "0"
            // The dialog appears only when the host activity is a BaseActivity; the reset above
            // happens either way.
            val activity = fragment.activity as? BaseActivity
            activity?.showConfirmDialog(
                fragment.getString(R.string.app_name),
                localizeWithArgs("rankings.keyword_added_successfully_count", arrayOf(value)),
                localize("ok"),
                null, DialogCallbacks, DialogCallbacks
            )
        }

        /**
         * Does nothing when the host did not implement KeywordToolsListener.
         */
        private fun onSiteIdChanged(siteId: String) {
            fragment.listener?.onSiteSelected(siteId)
        }
    }

    /**
     * Looks a view up in this fragment's view, for KeywordToolsClickListener and FabDownVisibility.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment KeywordToolsFragment.
         */
        @JvmStatic
        fun newInstance(isPaid: Boolean, siteId: String) =
            KeywordToolsFragment().apply {
                // onCreate reads site_id back from these arguments.
                arguments = Bundle().apply {
                    putBoolean("is_paid", isPaid)
                    putString("site_id", siteId)
                }
            }
    }

    /**
     * Implemented by the host context to receive the site ids reported by the selectedKeyword
     * stream.
     */
    interface KeywordToolsListener {
        fun onSiteSelected(siteId: String)
    }
}
