/*
 * Saves the chosen locale key, the region name and the downloaded strings into
 * LocalizationManager, then sets successState to true.
 */
package app.settings.language

import app.model.LocaleResponse
import app.localization.LocalizationManager
import io.reactivex.functions.Consumer

internal class SettingsConsumer(private val viewModel: LanguageViewModel) : Consumer<LocaleResponse> {

    @Throws(Exception::class)
    override fun accept(it: LocaleResponse) {
        val data = it.data

        // The key and name come from the view model rather than the response, so they reflect the
        // selection held when the response arrives.
        LocalizationManager.setLocaleKey(viewModel.locale)
        LocalizationManager.setLocaleName(viewModel.region)
        LocalizationManager.putLocalizedStrings(data)

        viewModel.successState.postValue(true)
    }
}
