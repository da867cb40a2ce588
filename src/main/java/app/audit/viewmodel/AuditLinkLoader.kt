/*
 * Maps an incoming Boolean to a remote request that marks or unmarks a trust link as used, sent
 * with the link id and the view model's localeKey. useLinkSource, fixed at construction, decides
 * which request is made.
 */
package app.audit.viewmodel

import app.model.ApiResponse
import app.model.StatusModel
import app.report.listing.TrustLink
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class AuditLinkLoader(
        private val viewModel: AuditViewModel,
        private val useLinkSource: Boolean,
        private val link: TrustLink) : Function<Boolean, Flowable<ApiResponse<StatusModel>>> {
    override fun apply(b: Boolean): Flowable<ApiResponse<StatusModel>> {
        return if (useLinkSource)
            viewModel.repository.remoteStore.markTrustlinkUsed(link.linkId, viewModel.localeKey)
        else
            viewModel.repository.remoteStore.unMarkTrustlinkUsed(link.linkId, viewModel.localeKey)
    }
}
