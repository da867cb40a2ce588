/*
 * Turns each Boolean emission into a setTopSite request for the site id fixed at construction. The
 * Boolean is ignored, so repeated emissions repeat the same request.
 */
package settings.website

import app.model.UserSite
import io.reactivex.functions.Function
import app.model.ApiResponse
import org.reactivestreams.Publisher

class SiteVerifyMapper(
    private val viewModel: WebsiteViewModel,
    private val site: UserSite
) : Function<Boolean, Publisher<out ApiResponse<*>>> {

    @Throws(Exception::class)
    override fun apply(it: Boolean): Publisher<out ApiResponse<*>> {
        return viewModel.repository.remoteStore.setTopSite(
            site.siteId
        )
    }
}
