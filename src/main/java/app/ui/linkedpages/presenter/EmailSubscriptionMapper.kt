package app.ui.linkedpages.presenter

import app.model.ApiResponse
import app.model.StatusModel
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Any non-zero subscribeMode subscribes the email and only zero unsubscribes it. The incoming
 * Boolean is ignored.
 */
class EmailSubscriptionMapper<T, R>(val viewModel: ProgressViewModel, private val subscribeMode: Int, private val email: String) : Function<Boolean, Flowable<ApiResponse<StatusModel>>> {
    override fun apply(o: Boolean): Flowable<ApiResponse<StatusModel>> {
        return if (subscribeMode != 0) {

            viewModel.repository.remoteStore.subscribe(viewModel.localeKey, email)
        } else {
            viewModel.repository.remoteStore.unsubscribe(viewModel.localeKey, email)
        }

    }
}
