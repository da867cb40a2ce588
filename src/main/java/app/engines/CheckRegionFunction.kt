/*
 * Maps each Boolean emission to a company search on the view model's remote store, using the
 * stored query and code. The Boolean value itself is never read.
 */
package app.engines

import app.model.ApiResponse
import app.model.SuggestedRegions
import io.reactivex.Flowable
import io.reactivex.functions.Function

class CheckRegionFunction(val presenter: SearchEnginesViewModel,
                          val query: String,
                          val code: String) : Function<Boolean, Flowable<ApiResponse<SuggestedRegions>>> {
    override fun apply(it: Boolean) = presenter.repository.remoteStore.companySearch(query, code)
}
