/*
 * When run, calls hideLoading and then hidePurchaseSuccess on the view model.
 */
package app.ui.keywords

import io.reactivex.functions.Action

class RefreshAllAction (private val dataViewModel: SiteDataViewModel): Action {
    override fun run() {
        dataViewModel.hideLoading()
        dataViewModel.hidePurchaseSuccess()
    }
}
