/*
 * Stores localized strings and the chosen locale in a SharedPreferences that Koin supplies under
 * the "localization" qualifier, resolved on first use. Missing strings read as empty. The locale
 * key and name fall back to the device language when it is in SUPPORTED_LANGUAGES, and otherwise
 * to English.
 */
package app.localization

import android.content.SharedPreferences
import app.ui.toSequence
import org.koin.core.KoinComponent
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import java.util.Locale

object LocalizationManager : KoinComponent {
    private val qualifier: Qualifier = named("localization")
    /**
     * NONE mode has no locking, so first access from two threads at once may resolve the
     * preferences twice.
     */
    private val prefsLazy: Lazy<SharedPreferences> = lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<SharedPreferences>(qualifier, null)
    }
    val preferences: SharedPreferences
        get() = prefsLazy.value

    fun getString(key: String) = preferences.getString(key, null) ?: ""

    fun getStrings(vararg keys: String) = keys.map { preferences.getString(it, null) ?: "" }.toTypedArray()

    fun putLocalizedStrings(localizedStrings: Map<String, String>) {
        localizedStrings.keys.forEach { key ->
            preferences.edit().putString(key, localizedStrings[key]).apply()
        }
    }

    fun getLocaleName() = preferences.getString("LOCALE_NAME", null)
            ?: deviceLanguageCode().let {
                if (it in SUPPORTED_LANGUAGES) {
                    Locale.getDefault().displayLanguage.let { phoneLocaleName -> phoneLocaleName.toSequence() ?: phoneLocaleName }
                } else "English"
            }

    fun setLocaleName(key: String) = preferences.edit().putString("LOCALE_NAME", key).apply()


    fun getLocaleKey() = preferences.getString("LOCALE_KEY", null)
            ?: deviceLanguageCode().let { if (it in SUPPORTED_LANGUAGES) it else "en" }

    /**
     * Maps "ja" to "jp" so the device code matches the "jp" entry in SUPPORTED_LANGUAGES; a
     * Japanese device thus gets "jp" from getLocaleKey.
     */
    private fun deviceLanguageCode() = Locale.getDefault().language.let { if (it == "ja") "jp" else it }

    fun setLocaleKey(key: String) = preferences.edit().putString("LOCALE_KEY", key).apply()
}
