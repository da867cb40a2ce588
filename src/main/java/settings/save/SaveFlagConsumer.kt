/*
 * On each successful response, posts true to doneEvent so observers know the save finished.
 */
package settings.save

import app.model.ApiResponse
import io.reactivex.functions.Consumer

class SaveFlagConsumer(
    private val viewModel: SaveViewModel
) : Consumer<ApiResponse<*>> {

    @Throws(Exception::class)
    override fun accept(t: ApiResponse<*>) {
        val data = t.data
        viewModel.doneEvent.postValue(true)
    }
}
