package app.audit.viewmodel

import app.model.ApiResponse
import app.model.StatusModel
import i0.b.c
import i0.b.p.d

@Suppress("UNCHECKED_CAST")
class AuditSiteMapper<T : c<ApiResponse<StatusModel>>, R : c<ApiResponse<StatusModel>>>(private val viewModel: AuditViewModel) : d<T, R> {
    override fun a(t: T): R {
        return viewModel.handleErrors(t) as R
    }

}
