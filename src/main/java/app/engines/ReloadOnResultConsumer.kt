package app.engines

/**
 * The incoming value is ignored; any emission shows loading and reloads.
 */
class ReloadOnResultConsumer<T>(private val presenter: SearchEnginesViewModel) : i0.b.p.c<T> {
    override fun f(t: T) {
        presenter.showLoading()
        presenter.reloadEngines()
    }
}
