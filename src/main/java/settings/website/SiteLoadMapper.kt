/*
 * Turns each Boolean emission into a fresh repository.getSites(true) request and ignores the
 * Boolean's value, so every upstream emission reloads the site list.
 */
package settings.website

import io.reactivex.functions.Function
import app.model.ApiResponse
import org.reactivestreams.Publisher

class SiteLoadMapper(
    private val viewModel: WebsiteViewModel
) : Function<Boolean, Publisher<out ApiResponse<*>>> {

    @Throws(Exception::class)
    override fun apply(it: Boolean): Publisher<out ApiResponse<*>> {
        return viewModel.repository.getSites(
            true
        )
    }
}
