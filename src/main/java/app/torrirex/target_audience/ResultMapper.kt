package app.torrirex.target_audience

import i0.b.c
import i0.b.p.d

class ResultMapper(private val viewModel: TargetAudienceViewModel) : d<c, Any> {
    override fun a(errors: c): Any {
        // Returns whatever the view model's error handling yields, unchanged.
        return viewModel.handleErrors(errors)
    }
}
