package app.screens.dashboard

import i0.b.p.d

class RepositoryLoader(private val viewModel: DashboardViewModel) : d<Boolean, Any> {
    /**
     * The ready flag is ignored; only getSites is called.
     */
    override fun a(ready: Boolean): Any {
        return viewModel.repository.getSites()
    }
}
