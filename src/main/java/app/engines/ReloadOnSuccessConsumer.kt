package app.engines

class ReloadOnSuccessConsumer<T>(private val presenter: SearchEnginesViewModel) : i0.b.p.c<T> {
    override fun f(t: T) {
        // The incoming value is ignored; any emission shows loading and reloads.
        presenter.showLoading()
        presenter.reloadEngines()
    }
}
