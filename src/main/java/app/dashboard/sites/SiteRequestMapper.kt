/*
 * Adapts the view model's handleError to retryWhen, so removal retries follow the same rule as
 * loading the sites.
 */
package app.dashboard.sites

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

internal class SiteRequestMapper(private val viewModel: DashboardViewModel) : Function<Flowable<Throwable>, Publisher<*>> {

    override fun apply(request: Flowable<Throwable>): Publisher<*> =
            viewModel.handleError(request)
}
