/*
 * Passes the stream of errors to the view model's handleError, in the handler shape that
 * Flowable.retryWhen takes.
 */
package settings.website

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class SiteSaveMapper(
    private val viewModel: WebsiteViewModel
) : Function<Flowable<Throwable>, Publisher<*>> {

    @Throws(Exception::class)
    override fun apply(it: Flowable<Throwable>): Publisher<*> {
        return viewModel.handleError(it)
    }
}
