package settings.website

import app.model.UserSite
import io.reactivex.functions.Function

/**
 * The site is fixed at construction; each emission sends selectSite for its siteId.
 */
class SiteVerifyMapper(
    private val viewModel: WebsiteViewModel,
    private val site: UserSite
) : Function<Boolean, Any> {

    @Throws(Exception::class)
    override fun apply(it: Boolean): Any {
        return viewModel.repository.remoteStore.selectSite(
            site.siteId
        )
    }
}
