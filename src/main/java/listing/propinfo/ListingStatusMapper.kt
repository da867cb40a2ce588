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
     * The emitted Boolean is ignored. Checked calls updateLink, and unchecked only reads the link
     * with getLink, both for siteId.
     */
    override fun apply(it: Boolean): Flowable<ApiResponse<StatusModel>> =
        if (refresh) {
            viewModel.repository.remoteStore.updateLink(item.linkId, viewModel.siteId)
        } else {
            viewModel.repository.remoteStore.getLink(item.linkId, viewModel.siteId)
        }
}
