/*
 * Retry function for loadSearchEngines: hands the error stream to handleErrors and returns its
 * stream.
 */
package app.torrirex.target_audience

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class TargetAudienceFlowableMapper(
    private val viewModel: TargetAudienceViewModel
) : Function<Flowable<Throwable>, Flowable<out Any>> {
    override fun apply(it: Flowable<Throwable>): Flowable<out Any> {
        return viewModel.handleErrors(it)
    }

}
