package app.screens.settings

import i0.b.c
import i0.b.p.d

class SettingsResultMapper(private val viewModel: SettingsViewModel) : d<c, Any> {
    override fun a(errors: c): Any {
        // Errors are delegated to the view model's handleErrors.
        return viewModel.handleErrors(errors)
    }
}
