/*
 * Hides the loading state after the stream in loadSearchEngines terminates.
 */
package app.torrirex.target_audience

import io.reactivex.functions.Action

internal class TargetAudienceLoadingFinishedAction(
    private val viewModel: TargetAudienceViewModel
) : Action {
    override fun run() {
        viewModel.hideLoading()
    }

}
