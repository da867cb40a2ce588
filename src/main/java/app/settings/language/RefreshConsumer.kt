/*
 * On subscription, shows the loading indicator and the purchase-success state before the language
 * request emits anything.
 */
package app.settings.language

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

internal class RefreshConsumer(private val viewModel: LanguageViewModel) : Consumer<Subscription> {

    @Throws(Exception::class)
    override fun accept(it: Subscription) {
        viewModel.showLoading()
        viewModel.showPurchaseSuccess()
    }
}
