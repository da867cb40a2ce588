package app.audit.viewmodel

import app.model.ApiResponse
import app.model.StatusModel
import io.reactivex.Flowable as c
import io.reactivex.functions.Function as d

@Suppress("UNCHECKED_CAST")
class AuditSiteMapper<T : c<Throwable>, R : c<*>>(private val viewModel: AuditViewModel) : d<T, R> {
    override fun apply(t: T): R {
        return viewModel.handleErrors(t) as R
    }

}
