package app.torrirex.target_audience

import app.model.ApiResponse
import io.reactivex.functions.Function

private class DefaultLoader(
    private val viewModel: TargetAudienceViewModel
) : Function<ApiResponse<*>, Any> {
    /**
     * The earlier response is ignored; its arrival only triggers fetchEngines.
     */
    override fun apply(it: ApiResponse<*>): Any {
        return viewModel.repository.api.fetchEngines()
    }

}
