package app.network

import android.content.Context
import app.network2.NetworkCheckSource
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe

/**
 * The device's connection as a one-value Flowable: true when connected, else a
 * NoInternetException (see NetworkCheckSource).
 */
object NetworkConnectivity {
    fun getStatus(context: Context): Flowable<Boolean> =
        Flowable.create(statusOnSubscribe(context), BackpressureStrategy.LATEST)

    fun statusOnSubscribe(context: Context): FlowableOnSubscribe<Boolean> = NetworkCheckSource(context)
}
