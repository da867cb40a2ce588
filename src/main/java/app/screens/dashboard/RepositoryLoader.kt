/*
 * Maps each network-check signal to a fresh site-list request; the Boolean value itself is never
 * read.
 */
package app.screens.dashboard

import io.reactivex.functions.Function
import app.model.ApiResponse
import org.reactivestreams.Publisher

class RepositoryLoader(private val viewModel: DashboardViewModel) : Function<Boolean, Publisher<out ApiResponse<*>>> {
    override fun apply(ready: Boolean): Publisher<out ApiResponse<*>> {
        return viewModel.repository.getSites()
    }
}
