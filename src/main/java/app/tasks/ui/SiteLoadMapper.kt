/*
 * Ignores the incoming Boolean and uses the refresh flag fixed at construction to choose between
 * the remote store's checked and unchecked requests, passing the task's id and the view model's
 * localeKey.
 */
package app.tasks.ui

import app.model.ApiResponse
import marketing.tasks.TaskItem

class SiteLoadMapper(
    private val viewModel: TasksViewModel,
    private val refresh: Boolean,
    private val task: TaskItem
) :
    io.reactivex.functions.Function<Boolean, io.reactivex.Flowable<ApiResponse<Map<String, String>>>> {
    override fun apply(it: Boolean) =
        if (refresh) viewModel.repository.remoteStore.setSiteChecklistChecked(
            task.taskId, viewModel.localeKey
        )
        else viewModel.repository.remoteStore.setSiteChecklistUnChecked(task.taskId, viewModel.localeKey)
}
