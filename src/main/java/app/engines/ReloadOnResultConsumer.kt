/*
 * Ignores the emitted value; shows loading, then reloads engines on every emission.
 */
package app.engines

class ReloadOnResultConsumer<T>(private val presenter: SearchEnginesViewModel) : io.reactivex.functions.Consumer<T> {
    override fun accept(t: T) {
        presenter.showLoading()
        presenter.reloadEngines()
    }
}
