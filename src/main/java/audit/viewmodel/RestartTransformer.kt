/*
 * Puts the view model's error handling into the restart request through retryWhen, so handleErrors
 * decides whether a failed request is tried again.
 */
package audit.viewmodel

import app.model.ApiResponse
import app.model.StatusModel
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

/**
 * Gives the restart chain the view model's shared retry policy.
 */
class RestartTransformer(private val viewModel: AuditViewModel) :
    FlowableTransformer<ApiResponse<StatusModel>, ApiResponse<StatusModel>> {
    /**
     * handleErrors gets the stream of errors. Each item it emits subscribes upstream again, and
     * its error or completion ends the chain.
     */
    override fun apply(upstream: Flowable<ApiResponse<StatusModel>>): Publisher<ApiResponse<StatusModel>> =
        upstream.retryWhen { viewModel.handleErrors(it) }
}
