/*
 * Maps each connectivity status to a fresh checklist request for the view model's current
 * localeKey; the Boolean is ignored, so every status starts a request.
 */
package app.tasks.ui

import app.model.ApiResponse
import io.reactivex.Flowable
import io.reactivex.functions.Function
import marketing.tasks.MarketingTask

class SiteCompletionMapper(private val viewModel: TasksViewModel) : Function<Boolean, Flowable<ApiResponse<Map<String, MarketingTask>>>> {

    override fun apply(it: Boolean): Flowable<ApiResponse<Map<String, MarketingTask>>> {
        return viewModel.repository.remoteStore.getSiteChecklistTasks(viewModel.localeKey)
    }
}
