/*
 * Wraps handleSource as a retryWhen function, so the publisher it builds from the error stream
 * decides whether and when the source resubscribes.
 */
package app.tasks.ui

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class FlowableMapper(private val viewModel: TasksViewModel) : Function<Flowable<Throwable>, Publisher<*>> {

    override fun apply(it: Flowable<Throwable>): Publisher<*> {
        return viewModel.handleSource(it)
    }
}
