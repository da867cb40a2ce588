/*
 * For any received item, whatever its type, shows the loading state and the purchase-success state
 * on the view model.
 */
package app.audit.errors

import io.reactivex.functions.Consumer

internal class ErrorsLoadConsumer<T>(private val viewModel: ErrorsViewModel) : Consumer<T> {

    override fun accept(t: T) {
        viewModel.showLoading()
        viewModel.showPurchaseSuccess()
    }
}
