package marketing.propinfo

import marketing.tasks.TaskItem
import app.model.ApiResponse
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Выбор запроса для задачи в зависимости от состояния чекбокса
 */
class MarketingStatusMapper(
    private val viewModel: MarketingPropInfoViewModel,
    private val refresh: Boolean,
    private val item: TaskItem
) : Function<Boolean, Flowable<ApiResponse<Map<String, String>>>> {

    /**
     * The emitted Boolean is ignored. Checked calls updateTask, and unchecked only reads the task
     * with getTask, both for siteId.
     */
    override fun apply(it: Boolean): Flowable<ApiResponse<Map<String, String>>> =
        if (refresh) {
            viewModel.repository.remoteStore.updateTask(item.taskId, viewModel.siteId)
        } else {
            viewModel.repository.remoteStore.getTask(item.taskId, viewModel.siteId)
        }
}
