package app.dashboard.sites

import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Hands the error stream to handleErrors, the same handling loadSites uses.
 */
internal class SiteRequestMapper(private val viewModel: DashboardViewModel) : Function<Flowable<Throwable>, Any?> {

    override fun apply(request: Flowable<Throwable>): Any =
            viewModel.handleErrors(request)
}
