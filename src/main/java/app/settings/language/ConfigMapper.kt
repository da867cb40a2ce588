/*
 * Turns the Boolean trigger into the remote request for language names; the trigger value is
 * ignored, so any emission starts the request.
 */
package app.settings.language

import io.reactivex.functions.Function
import app.model.ApiResponse
import org.reactivestreams.Publisher

internal class ConfigMapper(private val viewModel: LanguageViewModel) : Function<Boolean, Publisher<out ApiResponse<*>>> {

    @Throws(Exception::class)
    override fun apply(it: Boolean): Publisher<out ApiResponse<*>> {
        return viewModel.repository.remoteStore.getLanguageNames()
    }
}
