package app.tasks.ui

import app.model.ApiResponse

class SuccessConsumer(
    private val viewModel: TasksViewModel
) :
    i0.b.p.c<ApiResponse<*>> {
    override fun f(t: ApiResponse<*>) {
        // A response with null data is ignored, so loaded is never set to false here.
        if (t.data != null) viewModel.loaded.i(true)
    }
}
