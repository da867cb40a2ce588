package com.fenbeno.screens.search_engines

import android.view.View
import app.core.common.network.NetworkStatusOnSubscribe
import app.core.screens.engines.AddEngineErrorAction
import app.core.screens.engines.AddEngineFinishAction
import app.core.screens.engines.AddEngineMapper
import app.core.screens.engines.AddEngineStartHandler
import app.core.screens.engines.AddEngineSuccessConsumer
import app.error.ErrorHandler
import app.core.util.extensions.addDisposables
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_search_engines.*

class ClickHandler(private val clickId: Int, private val activity: SearchEnginesActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (clickId) {
            // 0 is the home button, which saves and closes the screen like Back.
            0 -> {
                activity.onBackPressed()
            }
            1 -> {
                // Nothing happens unless both pickers have an item and the selected engine has an
                // id.
                if (activity.engines_picker.pickedItem != null && activity.country_picker.pickedItem != null) {
                    with(SearchEnginesActivity.viewModelOf(activity)) {
                        // The query is read at click time and may be empty, because the city or
                        // postcode is optional.
                        val query = activity.search_query.text
                        selectedEngine?.id?.let { engineId ->
                            Flowable.create(NetworkStatusOnSubscribe(context), BackpressureStrategy.LATEST)
                                .l(AddEngineMapper(this, engineId, query))
                                .j(AddEngineStartHandler(this))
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
