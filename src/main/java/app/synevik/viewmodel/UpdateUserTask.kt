/*
 * Passes the user and callback to the view model's createCustomer, and turns any failure other
 * than cancellation into a log line and an onError call.
 */
package app.synevik.viewmodel

import android.util.Log

import com.synevik.library.core.Callback
import com.synevik.library.core.models.user.HCUser
import kotlin.coroutines.cancellation.CancellationException

class UpdateUserTask(
    private val viewModel: SyneVikViewModel,
    private val user: HCUser,
    private val callback: Callback<HCUser>?
) {

    suspend operator fun invoke() {
        try {
            viewModel.createCustomer(user, callback = callback)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being reported as a
            // failed user update.
            throw e
        } catch (e: Exception) {
            Log.e("HCLog", "User update failed. Message: " + e.message)
            callback?.onError(e.localizedMessage ?: "unknown error")
        }
    }

}
