package app.tasks.ui

class RefreshConsumer(
    private val viewModel: TasksViewModel
) :
    i0.b.p.c<n0.e.c> {
    /**
     * Ignores the received value; any call only shows the purchase success state.
     */
    override fun f(t: n0.e.c) {
        viewModel.showPurchaseSuccess()
    }
}
