package app.audit.errors

import io.reactivex.functions.Function

internal class ErrorsCountMapper<T, R>(
    private val viewModel: ErrorsViewModel
) : Function<T, R> {

    /**
     * Ignores the upstream value; fetches by the site id held in localeKey.
     */
    override fun apply(t: T): R {
        return viewModel.repository.remoteStore.fetchErrors(viewModel.localeKey) as R
    }
}
