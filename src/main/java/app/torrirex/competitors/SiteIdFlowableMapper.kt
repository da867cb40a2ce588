/*
 * Passes the error stream to the view model's handleErrors and returns its stream, the shape
 * RxJava's retryWhen expects.
 */
package app.torrirex.competitors

import io.reactivex.Flowable
import io.reactivex.functions.Function

class SiteIdFlowableMapper(
    private val viewModel: CompetitorsViewModel
) : Function<Flowable<Throwable>, Flowable<out Any>> {
    override fun apply(it: Flowable<Throwable>): Flowable<out Any> {
        return viewModel.handleErrors(it)
    }

}
