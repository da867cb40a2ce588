/*
 * Fits RxJava's retryWhen shape, passing the error stream to handleState, whose returned publisher
 * governs resubscription.
 */
package app.engines

class FlowableStateFunction(private val presenter: SearchEnginesViewModel) : io.reactivex.functions.Function<io.reactivex.Flowable<Throwable>, org.reactivestreams.Publisher<*>> {
    override fun apply(flowable: io.reactivex.Flowable<Throwable>): org.reactivestreams.Publisher<*> {
        return presenter.handleState(flowable)
    }
}
