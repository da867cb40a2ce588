/*
 * When run, clears the loading and purchase-success indicators switched on by SaveReloadConsumer.
 */
package settings.save

import io.reactivex.functions.Action

class SaveRefreshAction(
    private val viewModel: SaveViewModel
) : Action {

    @Throws(Exception::class)
    override fun run() {
        viewModel.hideLoading()
        viewModel.hidePurchaseSuccess()
    }
}
