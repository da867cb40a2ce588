/*
 * Passes an error stream to handleErrors and casts its result to R, matching the function shape
 * RxJava's retryWhen accepts.
 */
package app.audit.viewmodel

import app.model.ApiResponse
import app.model.StatusModel
import io.reactivex.Flowable
import io.reactivex.functions.Function

@Suppress("UNCHECKED_CAST")
class AuditSiteMapper<T : Flowable<Throwable>, R : Flowable<*>>(private val viewModel: AuditViewModel) : Function<T, R> {
    override fun apply(t: T): R {
        return viewModel.handleErrors(t) as R
    }

}
