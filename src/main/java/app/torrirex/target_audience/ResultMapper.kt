package app.torrirex.target_audience

import io.reactivex.Flowable as c
import io.reactivex.functions.Function as d

class ResultMapper(private val viewModel: TargetAudienceViewModel) : d<c<Throwable>, c<out Any>> {
    override fun apply(errors: c<Throwable>): c<out Any> {
        // Returns whatever the view model's error handling yields, unchanged.
        return viewModel.handleErrors(errors)
    }
}
