package app.settings.language

import io.reactivex.functions.Function

internal class LocaleMapper(private val viewModel: LanguageViewModel) : Function<Boolean, Any> {

    /**
     * Ignores the Boolean trigger and fetches strings for the current locale.
     */
    @Throws(Exception::class)
    override fun apply(it: Boolean): Any {
        return viewModel.repository.remoteStore.getLocaleStrings(viewModel.locale)
    }
}
