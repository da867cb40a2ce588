/*
 * Posts true to successLiveData for any response, without reading what it holds.
 */
package app.torrirex.keywords

import app.model.ApiResponse
import io.reactivex.functions.Consumer

class KeywordsSuccessConsumer(
    private val viewModel: RecommendedKeywordsViewModel
) : Consumer<ApiResponse<*>> {
    override fun accept(it: ApiResponse<*>) {
        viewModel.successLiveData.postValue(true)
    }

}
