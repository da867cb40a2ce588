/*
 * When invoked, cancels the Retrofit call only if the watched deferred was cancelled; any other
 * completion leaves the call running.
 */
package app.net.coroutine

import kotlinx.coroutines.CompletableDeferred
import retrofit2.Call

internal class CancelOnErrorHandler(
    private val continuation: CompletableDeferred<*>,
    private val call: Call<*>
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        if (continuation.isCancelled) {
            call.cancel()
        }
    }
}
