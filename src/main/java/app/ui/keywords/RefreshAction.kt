/*
 * Action that calls hideLoading on the view model when run.
 */
package app.ui.keywords

import io.reactivex.functions.Action

class RefreshAction (private val dataViewModel:SiteDataViewModel): Action {
    override fun run() {
        dataViewModel.hideLoading()
    }
}
