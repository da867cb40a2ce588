/*
 * Calls the view model's showPurchaseSuccess each time it receives a Subscription.
 */
package app.tasks.ui

class RefreshConsumer(
    private val viewModel: TasksViewModel
) :
    io.reactivex.functions.Consumer<org.reactivestreams.Subscription> {
    override fun accept(t: org.reactivestreams.Subscription) {
        viewModel.showPurchaseSuccess()
    }
}
