/*
 * Hands the dashboard stream's error flow to the view model's handleError, whose returned
 * publisher decides whether retryWhen resubscribes.
 */
package app.screens.dashboard

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class ResultTransformer(private val viewModel: DashboardViewModel) : Function<Flowable<Throwable>, Publisher<*>> {
    override fun apply(errors: Flowable<Throwable>): Publisher<*> {
        return viewModel.handleError(errors)
    }
}
