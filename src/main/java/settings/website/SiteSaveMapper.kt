package settings.website

import io.reactivex.Flowable as c
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/**
 * Delegates every item to the view model's handleErrors and emits its result.
 */
class SiteSaveMapper(
    private val viewModel: WebsiteViewModel
) : Function<c<Throwable>, Publisher<*>> {

    @Throws(Exception::class)
    override fun apply(it: c<Throwable>): Publisher<*> {
        return viewModel.handleError(it)
    }
}
