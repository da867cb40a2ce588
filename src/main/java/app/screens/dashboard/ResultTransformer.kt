package app.screens.dashboard

import io.reactivex.Flowable as c
import io.reactivex.functions.Function as d
import org.reactivestreams.Publisher

class ResultTransformer(private val viewModel: DashboardViewModel) : d<c<Throwable>, Publisher<*>> {
    /**
     * Delegates error handling to the view model and returns its result.
     */
    override fun apply(errors: c<Throwable>): Publisher<*> {
        return viewModel.handleError(errors)
    }
}
