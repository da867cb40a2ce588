package app.torrirex.keywords

import io.reactivex.functions.Function

private class DomainCompetitorsLoader(
    private val viewModel: RecommendedKeywordsViewModel,
    private val competitorDomains: MutableList<String>?
) : Function<Boolean, Any> {
    /**
     * A null competitorDomains is sent as an empty list; the domain is read again per emission.
     */
    override fun apply(it: Boolean): Any {
        return with(viewModel.repository) {
            val domain = getDomain()
            api.fetchDomainCompetitors(domain, competitorDomains ?: emptyList())
        }
    }

}
