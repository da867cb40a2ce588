package app.settings.language

import io.reactivex.functions.Function
import app.model.ApiResponse
import app.model.LocaleResponse
import org.reactivestreams.Publisher

internal class LocaleMapper(private val viewModel: LanguageViewModel) : Function<ApiResponse<*>, Publisher<out LocaleResponse>> {

    /**
     * Ignores the previous response and fetches strings for the current locale.
     */
    @Throws(Exception::class)
    override fun apply(it: ApiResponse<*>): Publisher<out LocaleResponse> {
        return viewModel.repository.remoteStore.getLocalization(viewModel.locale)
    }
}
