package app.engines

import app.model.ApiResponse

class RepositoryFetchFunction(private val presenter: SearchEnginesViewModel) : i0.b.p.d<ApiResponse<Any>, Any> {
    override fun a(response: ApiResponse<Any>): Any {
        // The response is ignored; each one starts a new sites() call.
        return presenter.repository.sites()
    }
}
