/*
 * Hosts the screen where the user picks a search engine group, then a country, then types a city
 * or postcode, and adds the resulting engine to a list. Its companion functions take the activity
 * as a parameter so that DataObserver and ClickHandler can update the views through them. Each
 * view model LiveData is bound to one of these functions by a numeric key in observeViewModel.
 * setupData wires the pickers, the search field and the add button, onCreate starts the initial
 * load, and onBackPressed saves the added engines before returning RESULT_OK.
 */
package com.fenbeno.screens.search_engines

import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageButton
import app.localization.localize as getLocalizedString
import app.localization.setLocalizedText as setLocalizedCountText
import app.localization.setLocalizedText
import app.network2.NetworkCheckSource as NetworkStatusOnSubscribe
import app.base.BaseActivity
import app.base.BillingViewModel
import app.engines.EngineListConsumer as CurrentSiteConsumer
import app.engines.SelectedGroupConsumer as CurrentSiteEnginesConsumer
import app.engines.RepositoryFetchFunction as CurrentSiteEnginesMapper
import app.engines.ErrorMessageFunction as CurrentSiteErrorAction
import app.engines.RefreshEnginesRunnable as CurrentSiteFinishAction
import app.engines.EnginesEnabledFunction as CurrentSiteMapper
import app.engines.FlowableStateFunction as CurrentSiteResultHandler
import app.engines.RefreshAfterLoadConsumer as CurrentSiteStartHandler
import app.engines.ResultIgnoringConsumer as CurrentSiteSuccessConsumer
import app.engines.ItemSelectedListener
import app.engines.EngineSelectListener as PlaceSelectedListener
import app.engines.SearchEnginesViewModel
import app.engines.SubmitQueryTask
import app.engines.adapter.EnginesAdapter
import app.screens.competitors.adapter.CompetitorAdapter
import app.error.ErrorHandler
import io.reactivex.rxkotlin.addTo as addDisposables
import app.ui.setVerticalDivider
import app.ui.setVisible
import app.ui.setNestedScrolling as setupList
import app.ui.strikeThougheText
import l.a.e.f.navitem.DefaultNavItem
import l.a.e.f.navitem.NavItem
import l.a.e.f.navitem.ParcelableItem
import com.fenbeno.R
import com.fenbeno.util.views.layout_manager.WrapContentLinearLayoutManager
import com.fenbeno.util.views.picker.PostTrialPicker
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_search_engines.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchEnginesActivity : BaseActivity(R.layout.activity_search_engines) {

    companion object {
        /**
         * Asks for confirmation first. Only OK submits the engine through SubmitQueryTask, reloads
         * the engine list and resets the engine picker's views, while cancel does nothing.
         */
        fun confirmRemoveEngine(activity: SearchEnginesActivity, selectedItem: DefaultNavItem) {
            activity.showConfirmDialog(
                title = null,
                description = getLocalizedString("rankings.se_are_you_sure"),
                okButtonTitle = getLocalizedString("ok"),
                noButtonTitle = getLocalizedString("cancel"),
                okAction = {
                    SubmitQueryTask(activity, selectedItem)()
                    viewModelOf(activity).loadEngines()
                    activity.engines_picker.resetViews()
                },
                noAction = null,
            )
        }

        fun removeAddedEngine(activity: SearchEnginesActivity, selectedItem: DefaultNavItem) {
            val recyclerView = activity.data_list
            val adapter = recyclerView.adapter as EnginesAdapter
            // The item must be in the adapter's list, because indexOf returns -1 for a missing
            // item and removeAt(-1) throws. For items [A, B, C] and item B, index 1 is removed and
            // only that row is notified, so the other rows are not rebound.
            val selectedItemIndex = adapter.items.indexOf(selectedItem)
            adapter.items.removeAt(selectedItemIndex)
            adapter.notifyItemRemoved(selectedItemIndex)
        }

        fun setEngineItems(activity: SearchEnginesActivity, list: List<NavItem>) {
            activity.engines_picker.setItems(list)
        }

        fun setCountryItems(activity: SearchEnginesActivity, list: List<NavItem>) {
            activity.country_picker.setItems(list)
        }

        fun resetCountryPicker(activity: SearchEnginesActivity, reset: Boolean) {
            activity.country_picker.pickedItem = null
        }

        fun viewModelOf(activity: SearchEnginesActivity) = activity.viewModel

        fun showPlaceResults(
            activity: SearchEnginesActivity,
            places: List<ParcelableItem>,
        ) {
            // The results container is shown only while there is at least one place, and the list
            // contents are then replaced whole.
            activity.place_search_container
                .setVisible(places.isNotEmpty())
            val recyclerView = activity.list_places
            with(recyclerView.adapter as CompetitorAdapter) {
                items.clear()
                items.addAll(places)
                notifyDataSetChanged()
            }
        }

        fun showAddedEngines(activity: SearchEnginesActivity, list: List<DefaultNavItem>) {
            val recyclerView = activity.data_list
            // An adapter that already has items is refilled in place. Otherwise a new adapter and
            // layout manager are installed, and the divider once.
            if ((recyclerView.adapter?.itemCount ?: 0) > 0) {
                with(recyclerView.adapter as EnginesAdapter) {
                    items.clear()
                    items.addAll(list)
                    notifyDataSetChanged()
                }
            } else {
                // This branch also runs after the list has been emptied, since the item count is
                // then 0, so a new adapter, with a listener built on the new list, replaces the
                // old one.
                recyclerView.layoutManager = WrapContentLinearLayoutManager(activity)
                recyclerView.adapter =
                    EnginesAdapter(ItemSelectedListener(activity, list)).apply {
                        items.clear()
                        items.addAll(list)
                        notifyDataSetChanged()
                    }
                // The decoration count check keeps repeated runs of this branch from stacking
                // dividers.
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.setVerticalDivider(R.drawable.divider_horizontal_full)
                }
            }
        }
    }

    /**
     * Resolved lazily through Koin on first access, and the companion reaches it through
     * viewModelOf.
     */
    val viewModel: SearchEnginesViewModel by viewModel()

    override fun getPrimaryColor() = R.color.createAccountBgTop

    override fun getViewModel(): BillingViewModel = viewModel

    override fun getDisableableViews() = listOf(add_engine)

    override fun observeViewModel() {
        super.observeViewModel()

        // Each LiveData gets its own DataObserver, whose key selects the helper.
        // filteredItemsSubject fills the engine picker and searchResultsSubject the country
        // picker. enginesSubject fills the place list, itemsSubject the added engines,
        // selectedItemSubject removes one entry, and notFoundSubject clears the country choice.
        // The type arguments are not checked at runtime, and only the key decides the cast.
        with(viewModel) {
            filteredItemsSubject.observe(
                this@SearchEnginesActivity,
                DataObserver<List<NavItem>>(
                    0,
                    this@SearchEnginesActivity
                )
            )
            searchResultsSubject.observe(
                this@SearchEnginesActivity,
                DataObserver<List<NavItem>?>(
                    1,
                    this@SearchEnginesActivity
                )
            )
            enginesSubject.observe(
                this@SearchEnginesActivity,
                DataObserver<List<ParcelableItem>>(
                    2,
                    this@SearchEnginesActivity
                )
            )
            itemsSubject.observe(
                this@SearchEnginesActivity,
                DataObserver<List<DefaultNavItem>>(
                    3,
                    this@SearchEnginesActivity
                )
            )
            selectedItemSubject.observe(
                this@SearchEnginesActivity,
                DataObserver<DefaultNavItem>(
                    4,
                    this@SearchEnginesActivity
                )
            )
            notFoundSubject.observe(
                this@SearchEnginesActivity,
                DataObserver<Boolean>(
                    5,
                    this@SearchEnginesActivity
                )
            )
        }
    }

    override fun setupData() {
        home.setOnClickListener(ClickHandler(0, this))

        val enginesPicker = engines_picker
        enginesPicker.listener = (object : PostTrialPicker.ItemListener() {
            // Picking a group stores its description as selectedGroup, reloads the engines and
            // re-observes the selected engine. selectedEngineId is then cleared so that an earlier
            // engine choice does not carry over, and the country picker becomes clickable.
            override fun onItemPicked(item: NavItem?) {
                with(viewModel) {
                    selectedGroup = (item as? DefaultNavItem)?.description
                    loadEngines()
                    observeSelectedEngine()
                    selectedEngineId = null
                }
                country_picker.clickEnabled = true
            }
        })

        val countryPicker = country_picker
        countryPicker.listener = (object : PostTrialPicker.ItemListener() {
            // A country's subtitle becomes selectedSite. Like the group listener, it re-observes
            // the selected engine and clears selectedEngineId, and only after that is the search
            // field enabled.
            override fun onItemPicked(item: NavItem?) {
                with(viewModel) {
                    selectedSite = (item as? DefaultNavItem)?.subtitle
                    observeSelectedEngine()
                    selectedEngineId = null
                }
                search_query.setEnabled(true)
            }
        })

        // A tap on the country picker while its clicks are disabled shakes the engine picker's
        // home_picker button instead.
        countryPicker.onDisabledClick = {
            with(engines_picker) {
                findViewById<AppCompatImageButton>(R.id.home_picker)
                    .startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
            }
        }

        val searchView = search_query
        // All text, focus and icon handling of the search field, including place lookups, is
        // delegated to SearchQueryListener.
        searchView.listener = SearchQueryListener(searchView, this)

        add_engine.setOnClickListener(ClickHandler(1, this))

        // The adapter is installed here, before any results arrive, because showPlaceResults casts
        // list_places.adapter to CompetitorAdapter and that cast fails while no adapter is set.
        val placesAdapter =
            CompetitorAdapter(PlaceSelectedListener(this))
        with(list_places) {
            layoutManager = WrapContentLinearLayoutManager(context)
            adapter = placesAdapter
            setVerticalDivider(
                R.drawable.divider_horizontal_full,
                inset = resources.getDimensionPixelSize(R.dimen.divider_inset)
            )
            setupList(enabled = true)
        }
    }

    override fun setupViews() {
        toolbar_title.setLocalizedText("rankings.search_engines")
        add_engine.setLocalizedText("rankings.add_search_engine")
        added_engines.setLocalizedText("rankings.added_search_engines")
        description.setLocalizedCountText("rankings.you_can_add_search_engine_count", 5)
        engines_picker.apply {
            sheetTitle = getLocalizedString("rankings.search_engine")
            pickerHint = getLocalizedString("rankings.select_search_engine")
        }
        country_picker.apply {
            sheetTitle = getLocalizedString("rankings.country")
            pickerHint = getLocalizedString("rankings.select_country")
        }
        search_query.apply {
            setHint(getLocalizedString("rankings.enter_city_or_postcode"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        strikeThougheText(description)
        with(viewModel) {
            // The chain checks the network status and maps it through two flatMap steps, each
            // followed by a doOnNext that passes the result to a consumer built on the view model,
            // and it signals start and end through doOnSubscribe and doAfterTerminate. retryWhen
            // resubscribes from the network check, so the start handler runs again on each retry.
            // There is no subscribeOn, so subscription starts on the calling thread, and the final
            // observeOn delivers results and errors on the main thread after the hop through io.
            Flowable.create(NetworkStatusOnSubscribe(context), BackpressureStrategy.LATEST)
                .flatMap(CurrentSiteMapper(this))
                .doOnNext(CurrentSiteConsumer(this))
                .flatMap(CurrentSiteEnginesMapper(this))
                .doOnNext(CurrentSiteEnginesConsumer(this))
                .doOnSubscribe(CurrentSiteStartHandler(this))
                .doAfterTerminate(CurrentSiteFinishAction(this))
                .retryWhen(CurrentSiteResultHandler(this))
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CurrentSiteSuccessConsumer, ErrorHandler(context, CurrentSiteErrorAction(this)))
                .addDisposables(disposables)
        }
    }

    override fun onBackPressed() {
        with(viewModel) {
            // The view model's items are written to the local store before the result is set, and
            // finish() then closes the screen without super.onBackPressed being called.
            repository.localStore.saveEngines(items)
        }
        setResult(RESULT_OK, Intent())
        finish()
    }
}
