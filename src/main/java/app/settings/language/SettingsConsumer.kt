package app.settings.language

import app.model.LocaleResponse
import app.localization.LocalizationManager
import io.reactivex.functions.Consumer

internal class SettingsConsumer(private val viewModel: LanguageViewModel) : Consumer<LocaleResponse> {

    @Throws(Exception::class)
    override fun accept(it: LocaleResponse) {
        // The locale key and name are saved before the strings, and success is posted last with
        // true.
        val data = it.data

        LocalizationManager.localeKey = viewModel.locale
        LocalizationManager.localeName = viewModel.region
        LocalizationManager.putLocalizedStrings(data)

        viewModel.successState.i(true)
    }
}
