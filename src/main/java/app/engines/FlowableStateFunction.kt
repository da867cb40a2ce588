package app.engines

class FlowableStateFunction(private val presenter: SearchEnginesViewModel) : i0.b.p.d<i0.b.c<*>, Any> {
    override fun a(flowable: i0.b.c<*>): Any {
        // Returns whatever handleState produces, unchanged.
        return presenter.handleState(flowable)
    }
}
