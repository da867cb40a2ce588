/*
 * Passes the target-audience error flow to the view model's handleErrors, whose result then drives
 * any retrying.
 */
package app.torrirex.target_audience

import io.reactivex.Flowable
import io.reactivex.functions.Function

class ResultMapper(private val viewModel: TargetAudienceViewModel) : Function<Flowable<Throwable>, Flowable<out Any>> {
    override fun apply(errors: Flowable<Throwable>): Flowable<out Any> {
        return viewModel.handleErrors(errors)
    }
}
