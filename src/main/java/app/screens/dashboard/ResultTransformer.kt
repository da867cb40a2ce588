package app.screens.dashboard

import i0.b.c
import i0.b.p.d

class ResultTransformer(private val viewModel: DashboardViewModel) : d<c, Any> {
    /**
     * Delegates error handling to the view model and returns its result.
     */
    override fun a(errors: c): Any {
        return viewModel.handleErrors(errors)
    }
}
