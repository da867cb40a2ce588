/*
 * Bridges a Retrofit callback to a deferred: every HTTP response, including error statuses,
 * completes it with the whole Response, while transport failures complete it exceptionally.
 */
package app.net.coroutine

import kotlinx.coroutines.CompletableDeferred
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class RawResponseCallback(
    private val continuation: CompletableDeferred<Any?>
) : Callback<Any?> {

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        continuation.complete(response)
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        continuation.completeExceptionally(t)
    }
}
