/*
 * Persists chat options and application attributes as Gson JSON and three feature switches as
 * booleans, all in one preferences instance. Every setter writes with apply, so later reads see
 * the change at once while the disk write happens in the background.
 */
package app.options

import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.core.options.HCOptions
import com.synevik.library.repository.models.remote.application.AppAttributes

class AppOptionsStorageImpl(private val preferences: SharedPreferences, private val gson: Gson) : AppOptionsStorage {

    override var options: HCOptions?
        get() {
            val optionsString = preferences.getString(KEY_OPTIONS_DATA, null)
            return try {
                // With no stored string Gson returns null, and text that fails to parse is caught
                // below and also yields null instead of throwing.
                gson.fromJson(optionsString, HCOptions::class.java)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {
            // Null is ignored, so the stored options can only be dropped through clear.
            if (value == null) return
            preferences
                .edit()
                .putString(KEY_OPTIONS_DATA, gson.toJson(value))
                .apply()
        }

    override var isAttachmentsEnabled: Boolean
        get() = preferences.getBoolean(KEY_ATTACHMENTS_ENABLED, false)
        set(value) = preferences.edit().putBoolean(KEY_ATTACHMENTS_ENABLED, value).apply()

    override var isChatRatingEnabled: Boolean
        get() = preferences.getBoolean(KEY_CHAT_RATING_ENABLED, true)
        set(value) = preferences.edit().putBoolean(KEY_CHAT_RATING_ENABLED, value).apply()

    override fun setAppAttributes(attributes: AppAttributes?) {
        attributes?.let {
            preferences
                .edit()
                .putString(KEY_APP_DATA, gson.toJson(it))
                .apply()
        } ?: run {
            // Null attributes remove the stored JSON instead of writing an empty value.
            preferences.edit().remove(KEY_APP_DATA).apply()
        }
    }

    override var isBrandingEnabled: Boolean
        get() = preferences.getBoolean(KEY_BRANDING_ENABLED, false)
        set(value) = preferences.edit().putBoolean(KEY_BRANDING_ENABLED, value).apply()

    override fun clear() {
        // Removes every key in this preferences instance, not only the keys named below.
        preferences.edit().clear().apply()
    }

    companion object {
        private const val KEY_BRANDING_ENABLED = "branding"
        private const val KEY_ATTACHMENTS_ENABLED = "attachments"
        private const val KEY_CHAT_RATING_ENABLED = "chat_rating"
        private const val KEY_APP_DATA = "application_data"
        private const val KEY_OPTIONS_DATA = "options_data"
    }
}
