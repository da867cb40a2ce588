package app.settings.language

import io.reactivex.functions.Function

internal class ConfigMapper(private val viewModel: LanguageViewModel) : Function<Boolean, Any> {

    /**
     * Ignores the trigger and returns the remote config.
     */
    @Throws(Exception::class)
    override fun apply(it: Boolean): Any {
        return viewModel.repository.remoteStore.config
    }
}
