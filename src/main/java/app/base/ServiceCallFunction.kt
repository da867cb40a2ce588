/*
 * Rx mapper that ignores its Boolean input and starts a trial on the remote store with the stored
 * email, freeTrial and platform.
 */
package app.base

import io.reactivex.functions.Function

internal class ServiceCallFunction internal constructor(private val viewModel: BillingViewModel, private val email: String, private val freeTrial: String, private val platform: String) : Function<Boolean, Any> {
    override fun apply(p1: Boolean): Any {
        return viewModel.repository.remoteStore.startTrial(email, freeTrial, platform)
    }
}
