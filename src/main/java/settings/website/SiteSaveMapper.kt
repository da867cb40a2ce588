package settings.website

import i0.b.c
import io.reactivex.functions.Function

/**
 * Delegates every item to the view model's handleErrors and emits its result.
 */
class SiteSaveMapper(
    private val viewModel: WebsiteViewModel
) : Function<c, Any> {

    @Throws(Exception::class)
    override fun apply(it: c): Any {
        return viewModel.handleErrors(it)
    }
}
