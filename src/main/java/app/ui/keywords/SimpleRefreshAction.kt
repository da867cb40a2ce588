/*
 * Action that calls hideLoading on the view model when it runs.
 */
package app.ui.keywords

import io.reactivex.functions.Action

class SimpleRefreshAction (private val dataViewModel:SiteDataViewModel): Action {
    override fun run() {
        dataViewModel.hideLoading()
    }
}
