/*
 * Adapter whose signature fits Flowable.retryWhen; it forwards the error stream to handleErrors.
 */
package app.base

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

internal class ProcessResultFunction(private val viewModel: BillingViewModel) : Function<Flowable<Throwable>, Publisher<*>> {
    @Throws(Exception::class)
    override fun apply(it: Flowable<Throwable>): Publisher<*> {
        return viewModel.handleErrors(it)
    }
}
