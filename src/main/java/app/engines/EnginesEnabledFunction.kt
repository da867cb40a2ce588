package app.engines

class EnginesEnabledFunction(private val presenter: SearchEnginesViewModel) : i0.b.p.d<Boolean, Any> {
    override fun a(enabled: Boolean): Any {
        // The incoming flag is ignored; the remote store is always queried.
        return presenter.repository.remoteStore.enginesEnabled()
    }
}
