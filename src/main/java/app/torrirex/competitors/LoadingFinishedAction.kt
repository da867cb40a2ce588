/*
 * Hides the competitors view model's loading state when the Action runs.
 */
package app.torrirex.competitors

import io.reactivex.functions.Action

class LoadingFinishedAction(
    private val viewModel: CompetitorsViewModel
) : Action {
    override fun run() {
        viewModel.hideLoading()
    }

}
