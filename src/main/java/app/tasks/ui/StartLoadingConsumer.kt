/*
 * Shows the view model's loading state on subscription; the Subscription argument is ignored.
 */
package app.tasks.ui

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

class StartLoadingConsumer(private val viewModel: TasksViewModel) : Consumer<Subscription?> {

    override fun accept(it: Subscription?) {
        viewModel.showLoading()
    }
}
