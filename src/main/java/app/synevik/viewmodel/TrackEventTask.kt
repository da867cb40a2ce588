/*
 * Sends a named event with its params on the IO dispatcher and reports the result or the failure
 * to the optional callback.
 */
package app.synevik.viewmodel

import com.synevik.library.core.Callback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrackEventTask(
    private val viewModel: SyneVikViewModel,
    private val name: String,
    private val params: Map<*, *>,
    private val callback: Callback<Any>?
) {

    suspend operator fun invoke() {
        try {
            val result = withContext(Dispatchers.IO) {
                viewModel.repository.sendEvent(name, params)
            }
            callback?.onSuccess(result)
        } catch (e: Exception) {
            // Any send failure is printed, then passed on as its localized message or, if it has
            // none, as a fixed text.
            e.printStackTrace()
            callback?.onError(e.localizedMessage ?: "Can't track event. Something went wrong.")
        }
    }

}
