/*
 * Hands the error stream to handleErrors and returns its stream, matching the function retryWhen
 * takes.
 */
package app.torrirex.keywords

import io.reactivex.Flowable
import io.reactivex.functions.Function

class SiteIdFlowableMapper(
    private val viewModel: RecommendedKeywordsViewModel
) : Function<Flowable<Throwable>, Flowable<out Any>> {
    override fun apply(it: Flowable<Throwable>): Flowable<out Any> {
        return viewModel.handleErrors(it)
    }

}
