/*
 * Delegates a settings stream's error flow to the view model's handleError; the returned publisher
 * governs retrying in place of the raw errors.
 */
package app.screens.settings

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class SettingsResultMapper(private val viewModel: SettingsViewModel) : Function<Flowable<Throwable>, Publisher<*>> {
    override fun apply(errors: Flowable<Throwable>): Publisher<*> {
        return viewModel.handleError(errors)
    }
}
