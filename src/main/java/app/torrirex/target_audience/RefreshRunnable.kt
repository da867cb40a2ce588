/*
 * Hides the target-audience loading indicator when this action runs.
 */
package app.torrirex.target_audience

import io.reactivex.functions.Action

class RefreshRunnable(private val viewModel: TargetAudienceViewModel) : Action {
    override fun run() {
        viewModel.hideLoading()
    }
}
