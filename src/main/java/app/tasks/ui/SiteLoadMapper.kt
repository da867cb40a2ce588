package app.tasks.ui

import app.model.ApiResponse
import marketing.tasks.TaskItem

class SiteLoadMapper(
    private val viewModel: TasksViewModel,
    private val refresh: Boolean,
    private val task: TaskItem
) :
    i0.b.p.d<Boolean, i0.b.c<ApiResponse<Map<String, String>>>> {
    /**
     * Ignores its argument: the constructor's refresh flag decides between checking and unchecking
     * the task.
     */
    override fun a(it: Boolean) =
        if (refresh) viewModel.repository.remoteStore.checkTask(
            task.taskId, viewModel.localeKey
        )
        else viewModel.repository.remoteStore.uncheckTask(task.taskId, viewModel.localeKey)
}
