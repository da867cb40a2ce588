package settings.website

import io.reactivex.functions.Function

/**
 * Ignores the incoming Boolean and always calls getSites with true.
 */
class SiteLoadMapper(
    private val viewModel: WebsiteViewModel
) : Function<Boolean, Any> {

    @Throws(Exception::class)
    override fun apply(it: Boolean): Any {
        return viewModel.repository.getSites(
            true
        )
    }
}
