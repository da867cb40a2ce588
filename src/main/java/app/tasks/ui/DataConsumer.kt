/*
 * Writes each response's data map into the view model's groups, which the fragment observes to
 * rebuild its task list.
 */
package app.tasks.ui

import app.model.ApiResponse
import io.reactivex.functions.Consumer
import marketing.tasks.MarketingTask

class DataConsumer(private val viewModel: TasksViewModel) : Consumer<ApiResponse<Map<String, MarketingTask>>> {

    override fun accept(it: ApiResponse<Map<String, MarketingTask>>) {
        viewModel.groups.value = it.data
    }
}
