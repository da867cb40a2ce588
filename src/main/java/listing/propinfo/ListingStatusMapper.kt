package listing.propinfo

import app.model.ApiResponse
import app.model.StatusModel
import app.report.listing.TrustLink
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Выбор запроса для ссылки в зависимости от состояния чекбокса
 */
class ListingStatusMapper(
    private val viewModel: ListingPropInfoViewModel,
    private val refresh: Boolean,
    private val item: TrustLink
) : Function<Boolean, Flowable<ApiResponse<StatusModel>>> {

    /**
     * The emitted Boolean is ignored. Checked marks the link used and unchecked unmarks it, both
     * for the site held in localeKey.
     */
    override fun apply(it: Boolean): Flowable<ApiResponse<StatusModel>> =
        if (refresh) {
            viewModel.repository.remoteStore.markTrustlinkUsed(item.linkId, viewModel.localeKey)
        } else {
            viewModel.repository.remoteStore.unMarkTrustlinkUsed(item.linkId, viewModel.localeKey)
        }
}
