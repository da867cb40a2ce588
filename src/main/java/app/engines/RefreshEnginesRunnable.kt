package app.engines

class RefreshEnginesRunnable(private val presenter: SearchEnginesViewModel) : i0.b.p.a_2 {
    override fun run() {
        // Loading is hidden before the refresh runs.
        presenter.hideLoading()
        presenter.refreshEngines()
    }
}
