package app.screens.settings

import io.reactivex.Flowable as c
import io.reactivex.functions.Function as d
import org.reactivestreams.Publisher

class SettingsResultMapper(private val viewModel: SettingsViewModel) : d<c<Throwable>, Publisher<*>> {
    override fun apply(errors: c<Throwable>): Publisher<*> {
        // Errors are delegated to the view model's handleErrors.
        return viewModel.handleError(errors)
    }
}
