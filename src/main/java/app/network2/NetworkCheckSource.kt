/*
 * Flowable source that checks the active network once per subscription: it emits true when
 * connected, otherwise it signals NoInternetException. If the subscriber is already disposed, the
 * error is shown through ViewUtils.showError instead.
 */
package app.network2

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import app.error.NoInternetException
import app.ui.ViewUtils
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class NetworkCheckSource(private val context: Context) : FlowableOnSubscribe<Boolean> {
    @SuppressLint("MissingPermission", "WrongConstant")
    override fun subscribe(emitter: FlowableEmitter<Boolean>) {

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val connState = connectivityManager.activeNetworkInfo

        if (connState != null && connState.isConnected) {
            emitter.onNext( true)
        } else {
            val ex = NoInternetException(context)
            // The emitter refuses the error once it is disposed; it is then handled here
            if (!emitter.tryOnError(ex))
                ViewUtils.showError(ex)
        }
        // Also reached after an error; a terminated emitter ignores this call.
        emitter.onComplete()
    }
}
