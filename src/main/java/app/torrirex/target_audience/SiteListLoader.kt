/*
 * File-private function that ignores its Boolean and returns the repository's getSites result as
 * Any.
 */
package app.torrirex.target_audience

import io.reactivex.functions.Function

private class SiteListLoader(
    private val viewModel: TargetAudienceViewModel
) : Function<Boolean, Any> {
    override fun apply(it: Boolean): Any {
        return viewModel.repository.getSites()
    }

}
