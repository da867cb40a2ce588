package app.settings.language

import app.model.ApiResponse
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

internal class LocaleUpdateMapper(private val viewModel: LanguageViewModel) : Function<Boolean, Publisher<out ApiResponse<*>>> {

    /**
     * Ignores the Boolean trigger and sends the current locale to the server.
     */
    @Throws(Exception::class)
    override fun apply(it: Boolean): Publisher<out ApiResponse<*>> {
        return viewModel.repository.remoteStore.updateAccountLanguage(viewModel.locale)
    }
}
