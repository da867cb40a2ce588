/*
 * On each status response, sets progressState to true whatever the response contains.
 */
package app.ui.linkedpages.presenter

import app.model.ApiResponse
import app.model.StatusModel
import io.reactivex.functions.Consumer

class LoadingFlagConsumer(val viewModel: ProgressViewModel) : Consumer<ApiResponse<StatusModel>> {
    override fun accept(t: ApiResponse<StatusModel>) {
        val t1 = t.data
        viewModel.progressState.value = true
    }
}
