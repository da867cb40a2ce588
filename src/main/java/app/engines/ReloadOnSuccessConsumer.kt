/*
 * On each emitted value, whatever it holds, shows loading and reloads engines.
 */
package app.engines

class ReloadOnSuccessConsumer<T>(private val presenter: SearchEnginesViewModel) : io.reactivex.functions.Consumer<T> {
    override fun accept(t: T) {
        presenter.showLoading()
        presenter.reloadEngines()
    }
}
