package app.screens.dashboard

import io.reactivex.functions.Function as d
import app.model.ApiResponse
import org.reactivestreams.Publisher

class RepositoryLoader(private val viewModel: DashboardViewModel) : d<Boolean, Publisher<out ApiResponse<*>>> {
    /**
     * The ready flag is ignored; only getSites is called.
     */
    override fun apply(ready: Boolean): Publisher<out ApiResponse<*>> {
        return viewModel.repository.getSites()
    }
}
