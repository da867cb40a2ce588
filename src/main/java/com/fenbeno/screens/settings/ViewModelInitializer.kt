/*
 * Resolves the SettingsViewModel for the given store owner through resolveViewModel, passing null
 * for both other arguments.
 */
package com.fenbeno.screens.settings

import app.ui.resolveViewModel
import app.settings.SettingsViewModel
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelInitializer(private val owner: ViewModelStoreOwner) {
    fun provide(): SettingsViewModel {
        return owner.resolveViewModel(SettingsViewModel::class, null, null)

    }
}
