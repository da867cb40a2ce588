/*
 * On each readiness signal, runs a company search with the fixed query and code given at
 * construction; the Boolean is not read, so repeated signals repeat the same search.
 */
package app.torrirex.target_audience

import app.model.ApiResponse
import app.model.SuggestedRegions
import io.reactivex.Flowable
import io.reactivex.functions.Function

class QueryMapper(
    private val viewModel: TargetAudienceViewModel,
    private val query: String,
    private val code: String
) : Function<Boolean, Flowable<ApiResponse<SuggestedRegions>>> {
    override fun apply(ready: Boolean): Flowable<ApiResponse<SuggestedRegions>> {
        return viewModel.repository.remoteStore.companySearch(query, code)
    }
}
