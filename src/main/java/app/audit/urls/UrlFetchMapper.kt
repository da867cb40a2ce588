package app.audit.urls

import io.reactivex.functions.Function

/**
 * Ignores the upstream value; each fetch depends only on the stored url.
 */
internal class UrlFetchMapper<T, R>(
    private val viewModel: UrlViewModel,
    private val url: String
) : Function<T, R> {

    override fun apply(t: T): R {
        // the url is also passed as the title
        return viewModel.repository.remoteStore.fetchUrl(url, url) as R
    }
}
