package app.tasks.ui

class FinishRunnable(
    private val viewModel: TasksViewModel
) :
    i0.b.p.a_2 {
    /**
     * Hides the purchase success state that RefreshConsumer shows.
     */
    override fun run() {
        viewModel.hidePurchaseSuccess()
    }
}
