/*
 * Runs once the task toggle request ends in success or error, calling hidePurchaseSuccess.
 */
package marketing.propinfo

import io.reactivex.functions.Action

/**
 * Действия после завершения запроса
 */
class MarketingCompleteAction(private val viewModel: MarketingPropInfoViewModel) : Action {

    override fun run() {
        viewModel.hidePurchaseSuccess()
    }
}
