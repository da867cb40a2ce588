/*
 * Calls the view model's hidePurchaseSuccess each time the action runs.
 */
package app.tasks.ui

class FinishRunnable(
    private val viewModel: TasksViewModel
) :
    io.reactivex.functions.Action {
    override fun run() {
        viewModel.hidePurchaseSuccess()
    }
}
