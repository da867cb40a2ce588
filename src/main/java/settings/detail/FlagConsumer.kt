/*
 * On each successful response, posts true to doneEvent without looking at the response's contents.
 */
package settings.detail

import app.model.ApiResponse
import io.reactivex.functions.Consumer

class FlagConsumer(
    private val viewModel: DetailViewModel
) : Consumer<ApiResponse<*>> {

    @Throws(Exception::class)
    override fun accept(t: ApiResponse<*>) {
        viewModel.doneEvent.postValue(true)
    }
}
