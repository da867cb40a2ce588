package app.torrirex.target_audience

import i0.b.p.d

class QueryMapper(
    private val viewModel: TargetAudienceViewModel,
    private val query: String,
    private val code: String
) : d<Boolean, Any> {
    /**
     * The ready flag is ignored; the query and code fixed at construction drive the call.
     */
    override fun a(ready: Boolean): Any {
        return viewModel.repository.remoteStore.getCompetitors(query, code)
    }
}
