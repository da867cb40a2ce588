/*
 * Hides the keywords view model's loading state when the Action runs.
 */
package app.torrirex.keywords

import io.reactivex.functions.Action

class KeywordsLoadingFinishedAction(
    private val viewModel: RecommendedKeywordsViewModel
) : Action {
    override fun run() {
        viewModel.hideLoading()
    }

}
