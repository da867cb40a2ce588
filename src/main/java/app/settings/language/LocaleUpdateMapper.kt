package app.settings.language

import app.model.ApiResponse
import io.reactivex.functions.Function

internal class LocaleUpdateMapper(private val viewModel: LanguageViewModel) : Function<ApiResponse, Any> {

    /**
     * Runs after the previous response and sends the current locale to the server.
     */
    @Throws(Exception::class)
    override fun apply(it: ApiResponse): Any {
        return viewModel.repository.remoteStore.updateLocale(viewModel.locale)
    }
}
