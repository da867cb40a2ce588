/*
 * Handles the two clicks of the search engines screen, chosen by the id given at construction: id
 * 0 leaves the screen through the activity's back handling, and id 1 adds the engine currently
 * selected in the view model, together with the typed query. The add runs as an RxJava chain on
 * the io scheduler. Its start, end, success and error steps are objects built on the view model,
 * and the subscription is kept in the view model's disposables.
 */
package com.fenbeno.screens.search_engines

import android.view.View
import app.network2.NetworkCheckSource as NetworkStatusOnSubscribe
import app.engines.ErrorMessageHandler as AddEngineErrorAction
import app.engines.RefreshEnginesTask as AddEngineFinishAction
import app.engines.LoadSearchResultsFunction as AddEngineMapper
import app.engines.RefreshAfterLoadConsumer as AddEngineStartHandler
import app.engines.AddEngineItemConsumer as AddEngineSuccessConsumer
import app.error.ErrorHandler
import io.reactivex.rxkotlin.addTo as addDisposables
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_search_engines.*

class ClickHandler(private val clickId: Int, private val activity: SearchEnginesActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only ids 0 and 1 are handled, and any other id throws NullPointerException, so callers
        // must pass one of these two.
        when (clickId) {
            0 -> {
                activity.onBackPressed()
            }
            1 -> {
                // Both pickers must hold a choice, but the engine id is read from the view model's
                // selectedEngine, and if that or its id is null nothing is sent.
                if (activity.engines_picker.pickedItem != null && activity.country_picker.pickedItem != null) {
                    with(SearchEnginesActivity.viewModelOf(activity)) {
                        val query = activity.search_query.getText()
                        selectedEngine?.id?.let { engineId ->
                            Flowable.create(NetworkStatusOnSubscribe(context), BackpressureStrategy.LATEST)
                                .flatMap(AddEngineMapper(this, engineId, query))
                                .doOnSubscribe(AddEngineStartHandler(this))
                                .doAfterTerminate(AddEngineFinishAction(this))
                                .subscribeOn(Schedulers.io())
                                .subscribe(AddEngineSuccessConsumer(this), ErrorHandler(context, AddEngineErrorAction(this)))
                                .addDisposables(disposables)
                        }
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
