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
     * The emitted Boolean is ignored. Checked marks the task done and unchecked marks it undone,
     * both for the site held in localeKey.
     */
    override fun apply(it: Boolean): Flowable<ApiResponse<Map<String, String>>> =
        if (refresh) {
            viewModel.repository.remoteStore.setSiteChecklistChecked(item.taskId, viewModel.localeKey)
        } else {
            viewModel.repository.remoteStore.setSiteChecklistUnChecked(item.taskId, viewModel.localeKey)
        }
}
