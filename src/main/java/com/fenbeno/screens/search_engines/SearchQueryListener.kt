/*
 * Reacts to the search field of the search engines screen: it swaps the field's home icon between
 * a pin and a back arrow, toggles the places list and labels, and turns typed text into region or
 * place lookups. Lookups start only for focused text of at least three characters and depend on
 * the view model's selectedEngine. Results and errors go to consumers built on the view model, and
 * each subscription joins the view model's disposables.
 */
package com.fenbeno.screens.search_engines

import android.text.Editable
import app.network2.NetworkCheckSource as NetworkStatusOnSubscribe
import app.engines.ProcessFlowableFunction as PlaceResultHandler
import app.engines.MapEnginesFunction as PlaceResultMapper
import app.engines.CheckRegionFunction as PlaceSearchMapper
import app.engines.FilterByQueryFunction as RegionFilterFunction
import app.error.ErrorHandler
import io.reactivex.rxkotlin.addTo as addDisposables
import app.ui.setVisible
import com.fenbeno.R
import com.fenbeno.util.views.search.PostTrialSearch
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_search_engines.*
import unnamed.ErrorReporter as SearchErrorAction
import unnamed.ListResultConsumer as SearchResultConsumer

class SearchQueryListener(private val searchView: PostTrialSearch, private val activity: SearchEnginesActivity): PostTrialSearch.SearchListener() {

    override fun onFocusChanged(state: Boolean) {
        // The pin shows while the field is focused or once it has had input, and the back arrow
        // otherwise. The places list is hidden while the field is focused.
        searchView.homeIcon = (if (state || searchView.wasFirstInput) {
            R.drawable.ic_pin
        } else {
            R.drawable.ic_arrow_back
        })

        activity.list_places.setVisible(!state)
    }

    override fun onTextEmptyChanged(state: Boolean) {
        // Empty text always shows the back arrow, whatever the focus.
        searchView.homeIcon = (if (state) {
            R.drawable.ic_arrow_back
        } else {
            R.drawable.ic_pin
        })
    }

    override fun onHomeClick() {
        activity.optional_label.setVisible()
    }

    override fun onSecondClick() {
        activity.place_search_container.setVisible()
    }

    override fun onTextChanged(text: Editable, hasFocus: Boolean) {
        // Both focus and at least three characters are required, so "Ber" starts a lookup and "Be"
        // does not. With no selectedEngine, nothing happens.
        if ((text?.length ?: 0) > 2 && hasFocus) {
            with(SearchEnginesActivity.viewModelOf(activity)) {
                val query = text.toString()

                val engine = selectedEngine
                if (engine != null) {
                    // Engines whose searchEngineBase contains "yand" filter their own regions by
                    // the query on the io scheduler, with no network check. All other engines look
                    // up places online by the engine's country code.
                    if (engine.searchEngineBase.contains("yand")) {
                        engine.regions.filter {
                            it.name.contains(query)
                        }.map { Unit }
                        Flowable.just(engine.regions)
                            .map(RegionFilterFunction(query))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(SearchResultConsumer(0, this), ErrorHandler(context, SearchErrorAction(1, this)))
                            .addDisposables(disposables)
                    } else {
                        val cc = engine.countryCode
                        // The online lookup waits for network status, retries through
                        // PlaceResultHandler and delivers its result or error on the main thread.
                        Flowable.create(NetworkStatusOnSubscribe(context), BackpressureStrategy.LATEST)
                            .flatMap(PlaceSearchMapper(this, query, cc))
                            .map(PlaceResultMapper)
                            .retryWhen(PlaceResultHandler(this))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(SearchResultConsumer(1, this), ErrorHandler(context, SearchErrorAction(0, this)))
                            .addDisposables(disposables)
                    }
                }
            }
        }
        // Runs after every change, whatever the text length: the pin for non-blank text out of
        // focus, and the back arrow otherwise.
        searchView.homeIcon = (if (!searchView.blank && !hasFocus) {
            R.drawable.ic_pin
        } else {
            R.drawable.ic_arrow_back
        })
    }
}
