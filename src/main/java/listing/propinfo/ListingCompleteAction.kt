/*
 * Runs once the toggle request ends in success or error, calling hidePurchaseSuccess.
 */
package listing.propinfo

import io.reactivex.functions.Action

/**
 * Действия после завершения запроса
 */
class ListingCompleteAction(private val viewModel: ListingPropInfoViewModel) : Action {

    override fun run() {
        viewModel.hidePurchaseSuccess()
    }
}
