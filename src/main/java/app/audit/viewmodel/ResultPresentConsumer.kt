/*
 * Sets isLoaded to true only when the response has data. Null data leaves isLoaded unchanged.
 */
package app.audit.viewmodel

import app.model.ApiResponse
import io.reactivex.functions.Consumer

@Suppress("UNCHECKED_CAST")
class ResultPresentConsumer<T : ApiResponse<*>>(private val viewModel: AuditViewModel) : Consumer<T> {
    override fun accept(t: T) {
        t.data?.let {
            viewModel.isLoaded.postValue(true)
        }
    }

}
