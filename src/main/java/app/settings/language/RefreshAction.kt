/*
 * Ends a language request by hiding the loading indicator and the purchase-success state.
 */
package app.settings.language

import io.reactivex.functions.Action

internal class RefreshAction(private val viewModel: LanguageViewModel) : Action {

    @Throws(Exception::class)
    override fun run() {
        viewModel.hideLoading()
        viewModel.hidePurchaseSuccess()
    }
}
