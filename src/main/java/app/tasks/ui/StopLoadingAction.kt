/*
 * Hides the view model's loading state each time it runs.
 */
package app.tasks.ui

import io.reactivex.functions.Action

class StopLoadingAction(private val viewModel: TasksViewModel) : Action {

    override fun run() {
        viewModel.hideLoading()
    }
}
