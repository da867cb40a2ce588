/*
 * Posts true to completedLiveData for any response, without reading what the response holds.
 */
package app.torrirex.competitors

import app.model.ApiResponse
import io.reactivex.functions.Consumer

class CompetitorsSuccessConsumer(
    private val viewModel: CompetitorsViewModel
) : Consumer<ApiResponse<*>> {
    override fun accept(it: ApiResponse<*>) {
        viewModel.completedLiveData.postValue(true)
    }

}
