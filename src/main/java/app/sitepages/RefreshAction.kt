/*
 * An action that hides the site pages model's loading indicator when run.
 */
package app.sitepages

import io.reactivex.functions.Action

class RefreshAction(private val model: SitePagesViewModel) : Action {

    override fun run() {
        model.hideLoading()
    }
}
