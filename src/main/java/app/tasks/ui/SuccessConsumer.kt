/*
 * Posts true to the view model's loaded flag only for responses whose data is non-null.
 */
package app.tasks.ui

import app.model.ApiResponse

class SuccessConsumer(
    private val viewModel: TasksViewModel
) :
    io.reactivex.functions.Consumer<ApiResponse<*>> {
    override fun accept(t: ApiResponse<*>) {
        if (t.data != null) viewModel.loaded.postValue(true)
    }
}
