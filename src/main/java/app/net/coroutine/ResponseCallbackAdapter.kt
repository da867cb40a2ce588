/*
 * Bridges a Retrofit callback to a deferred that yields only the body: successful responses
 * complete it with their body, and error statuses or transport failures complete it exceptionally.
 */
package app.net.coroutine

import kotlinx.coroutines.CompletableDeferred
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

internal class ResponseCallbackAdapter(
    private val continuation: CompletableDeferred<Any?>
) : Callback<Any?> {

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        if (response.isSuccessful) {
            // A successful response with a null body completes with null.
            continuation.complete(response.body())
        } else {
            // Error statuses become an HttpException wrapping the response, so awaiting code
            // reaches the status and error body through the exception.
            continuation.completeExceptionally(HttpException(response))
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        continuation.completeExceptionally(t)
    }
}
