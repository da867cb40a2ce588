/*
 * On subscription, shows only the loading indicator, unlike the reload consumers, which also show
 * purchase success.
 */
package settings.website

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class SiteCloseConsumer(
    private val viewModel: WebsiteViewModel
) : Consumer<Subscription> {

    @Throws(Exception::class)
    override fun accept(t: Subscription?) {
        viewModel.showLoading()
    }
}
