package app.torrirex.keywords

import app.model.KeyWord
import io.reactivex.functions.Function

private class KeywordsLoader(
    private val viewModel: RecommendedKeywordsViewModel,
    private val siteId: String,
    private val keywords: MutableList<KeyWord>
) : Function<Boolean, Any> {
    /**
     * The Boolean input is ignored; the null third argument is always sent.
     */
    override fun apply(it: Boolean): Any {
        return viewModel.repository.api.saveKeywords(siteId, keywords, null)
    }

}
