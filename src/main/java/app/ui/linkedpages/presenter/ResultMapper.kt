/*
 * Wraps a status-response Flowable so its errors go to the view model's handleError through
 * retryWhen, which decides whether the source is resubscribed.
 */
package app.ui.linkedpages.presenter

import app.model.ApiResponse
import app.model.StatusModel
import io.reactivex.Flowable
import io.reactivex.functions.Function

class ResultMapper(val viewModel: ProgressViewModel) : Function<Flowable<ApiResponse<StatusModel>>, Flowable<ApiResponse<StatusModel>>> {
    override fun apply(t: Flowable<ApiResponse<StatusModel>>): Flowable<ApiResponse<StatusModel>> {
        return t.retryWhen { viewModel.handleError(it) }
    }
}
