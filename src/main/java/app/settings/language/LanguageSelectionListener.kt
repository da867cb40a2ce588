/*
 * Copies a picked pair into the language view model, the first value as locale and the second as
 * region, which later requests and SettingsConsumer read.
 */
package app.settings.language

import profile.picker.ProfilePickerAdapter as PickerAdapter
import com.fenbeno.screens.settings.language.LanguageActivity

class LanguageSelectionListener(private val activity: LanguageActivity, initial: Map<String, String>) : PickerAdapter.PickerSelectionListener {

    override fun onItemSelected(item: Pair<String, String>) {
        activity.getViewModel().locale = item.first
        activity.getViewModel().region = item.second
    }
}
