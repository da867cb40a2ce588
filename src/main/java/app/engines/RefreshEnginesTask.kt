/*
 * Action that hides loading, then asks the view model to refresh engines.
 */
package app.engines

class RefreshEnginesTask(private val presenter: SearchEnginesViewModel) : io.reactivex.functions.Action {
    override fun run() {
        presenter.hideLoading()
        presenter.refreshEngines()
    }
}
