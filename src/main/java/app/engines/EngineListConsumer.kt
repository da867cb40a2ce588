package app.engines

import app.error.ErrorHandler
import app.model.ApiResponse
import app.model.SearchEngine
import app.ui.ViewUtils

class EngineListConsumer<T>(private val presenter: SearchEnginesViewModel) : i0.b.p.c<T> {
    override fun f(t: T) {
        val response = t as ApiResponse<*>
        // Null data still overwrites presenter.engines and skips the grouping pipeline.
        val engines = response.data as List<SearchEngine>?
        presenter.engines = engines

        if (engines != null) {
            val d = i0.b.c.o(engines)
                .p(GroupByGroupFunction())
                .i(
                    EnginesByCountryConsumer(presenter),
                    i0.b.q.b.a_2.c,
                    i0.b.q.b.a_2.b,
                    i0.b.q.b.a_2.b
                )
                .p(MapEnginesToItemsFunction(presenter))
                .q(i0.b.s.a_2.b_3)
                .q(i0.b.n.a.a_2.a())
                .s(
                    FilteredItemsConsumer(presenter),
                    ErrorHandler(presenter.context, EngineLoadErrorFunction(presenter)),
                    i0.b.q.b.a_2.b,
                    i0.b.q.e.a.m.INSTANCE
                )

            // Registering the subscription lets it be disposed with the presenter's other work.
            ViewUtils.addTo(d, presenter.disposables)
        }
        // Runs whether or not data was null, and does not wait for the pipeline above.
        presenter.loadEngines()
    }
}
