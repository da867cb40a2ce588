/*
 * Language screen state built on the billing view model. locale and region start from the stored
 * LocalizationManager values, settingsState holds the filtered language list, and successState
 * turns true once the new strings are saved.
 */
package app.settings.language

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.repo.SiteRepository
import app.base.BillingViewModel
import app.localization.LocalizationManager

class LanguageViewModel(context: Context, repository: SiteRepository) : BillingViewModel (context, repository) {

    var locale: String = LocalizationManager.getLocaleKey()

    var region: String = LocalizationManager.getLocaleName()

    val settingsState = MutableLiveData<Map<String, String>>()

    val successState = MutableLiveData<Boolean>()

}
