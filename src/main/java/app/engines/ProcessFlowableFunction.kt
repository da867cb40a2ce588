/*
 * Hands a Flowable to the view model's handleErrors and returns the Flowable that produces.
 */
package app.engines

import io.reactivex.Flowable
import io.reactivex.functions.Function

class ProcessFlowableFunction(val presenter: SearchEnginesViewModel) : Function<Flowable<*>, Flowable<*>> {

    override fun apply(requestCollectionFlowable: Flowable<*>) =
        presenter.handleErrors(requestCollectionFlowable)
}
