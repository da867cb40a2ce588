package com.fenbeno.screens.settings

import com.app.data.utils.resolveViewModel
import app.settings.SettingsViewModel
import d0.q.d0_2

/**
 * Resolves the SettingsViewModel for the given owner, passing null for both extra arguments.
 */
class ViewModelInitializer(private val owner: d0_2) {
    fun provide(): SettingsViewModel {
        return owner.resolveViewModel(SettingsViewModel::class, null, null)

    }
}
