package app.torrirex.target_audience

import io.reactivex.Flowable
import io.reactivex.functions.Function

private class TargetAudienceFlowableMapper(
    private val viewModel: TargetAudienceViewModel
) : Function<Flowable<Throwable>, Any> {
    /**
     * Shaped for retryWhen; what handleErrors emits controls whether the stream resubscribes.
     */
    override fun apply(it: Flowable<Throwable>): Any {
        return viewModel.handleErrors(it)
    }

}
