/*
 * Receives the language list response and posts to settingsState only those entries whose key is
 * in LocaleUtils.SUPPORTED_LANGUAGES.
 */
package app.settings.language

import app.model.ApiResponse
import app.localization.LocaleUtils
import io.reactivex.functions.Consumer

internal class FilterConsumer(private val viewModel: LanguageViewModel) : Consumer<ApiResponse<*>> {

    @Throws(Exception::class)
    override fun accept(it: ApiResponse<*>) {
        // A null body leaves settingsState unchanged, and a non-map body throws ClassCastException
        // here.
        val config = it.data as Map<String, String>?

        if (config != null) {
            // Keep only the languages the app supports
            viewModel.settingsState.postValue(config.filter {
                // For example, a body of en and xx with only en supported posts a map holding just
                // en.
                LocaleUtils.SUPPORTED_LANGUAGES.contains(it.key)
            })
        }
    }
}
