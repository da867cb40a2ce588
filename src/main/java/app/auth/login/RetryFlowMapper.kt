/*
 * Delegates retry decisions to handleErrors by passing it the error stream and returning the
 * publisher that drives resubscription.
 */
package app.auth.login

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class RetryFlowMapper(
    private val presenter: LoginViewModel
) : Function<Flowable<Throwable>, Publisher<*>> {
    override fun apply(sitesList: Flowable<Throwable>): Publisher<*> {
        return presenter.handleErrors(sitesList)
    }
}
