/*
 * Stores the engine list from an API response on the view model. When the list is not null, it
 * groups the list, hands the grouping to a per-country consumer, maps it to items and delivers
 * them on the main thread to a filtered-items consumer.
 */
package app.engines

import app.error.ErrorHandler
import app.model.ApiResponse
import app.model.SearchedEngine
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.ui.ViewUtils

class EngineListConsumer<T>(private val presenter: SearchEnginesViewModel) : io.reactivex.functions.Consumer<T> {
    override fun accept(t: T) {
        val response = t as ApiResponse<*>
        val engines = response.data as List<SearchedEngine>?
        presenter.engines = engines

        if (engines != null) {
            val d = Flowable.just(engines)
                .map(GroupByGroupFunction)
                .doOnNext(
                    EnginesByCountryConsumer(presenter)
                )
                .map(MapEnginesToItemsFunction(presenter))
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    FilteredItemsConsumer(presenter),
                    ErrorHandler(presenter.context, ErrorMessageHandlerFn2(presenter))
                )

            ViewUtils.addTo(d, presenter.disposables)
        }
        // This is called whether or not the list was null, and before the mapped items reach the
        // main thread.
        presenter.loadEngines()
    }
}
