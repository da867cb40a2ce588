/*
 * Persists the session in preferences: the user as Gson JSON, ids as ints, and the last chat and
 * screen as plain values. Nullable int ids are stored as -1 when absent, and any negative value
 * reads back as null. clearSession either wipes the whole instance or removes only the session
 * keys, keeping the device id.
 */
package app.session

import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.core.models.user.HCUser

class SessionStorageImpl(private val preferences: SharedPreferences, private val gson: Gson) : SessionStorage {

    override var lastChatId: Int?
        get() {
            // For example, storing -3 writes -3, which this check then reports as null, the same
            // as never set.
            val id = preferences.getInt(KEY_LAST_CHAT, -1)
            return if (id < 0) {
                null
            } else id
        }
        set(value) {
            preferences.edit()
                .putInt(KEY_LAST_CHAT, value ?: -1)
                .apply()
        }

    override var isLastChatBroadcast: Boolean
        get() = preferences.getBoolean(KEY_LAST_CHAT_BROADCAST, false)
        set(value) = preferences.edit().putBoolean(KEY_LAST_CHAT_BROADCAST, value).apply()


    override var user: HCUser?
        get() {
            val user = preferences.getString(KEY_USER, null)
            // Malformed JSON is not caught here, so Gson's parse exception reaches the caller.
            user?.let {
                return gson.fromJson(user, HCUser::class.java)
            }
            return null
        }
        set(value) {
            // Null is ignored, so the stored user is removed only by clearSession.
            if (value == null) return
            preferences
                .edit()
                .putString(KEY_USER, gson.toJson(value))
                .apply()
        }

    override var chatScreen: String?
        get() = preferences.getString(KEY_CHAT_SCREEN, null)
        set(value) = preferences.edit().putString(KEY_CHAT_SCREEN, value).apply()

    override fun resetLastChat() {
        lastChatId = null
    }

    override var userModelId: String?
        get() = preferences.getString(KEY_USER_MODEL_ID, null)
        set(value) {
            // Blank text such as three spaces is treated like null and removes the key.
            val modelId = if (value.isNullOrBlank()) null else value
            if (modelId != null) {
                preferences.edit()
                    .putString(KEY_USER_MODEL_ID, modelId)
                    .apply()
            } else {
                preferences.edit()
                    .remove(KEY_USER_MODEL_ID)
                    .apply()
            }
        }

    override fun clearSession(all: Boolean) {
        if (all) {
            // Wipes every key in this preferences instance, including the device id.
            preferences.edit().clear().apply()
        } else {
            // The partial clear leaves the device id in place, so it survives the session reset.
            preferences.edit()
                .remove(KEY_USER)
                .remove(KEY_USER_ID)
                .remove(KEY_USER_MODEL_ID)
                .remove(KEY_CHAT_SCREEN)
                .remove(KEY_LAST_CHAT)
                .remove(KEY_LAST_CHAT_BROADCAST)
                .apply()
        }
    }

    override var deviceId: Int
        get() = preferences.getInt(KEY_DEVICE_ID, -1)
        set(value) {
            preferences
                .edit()
                .putInt(KEY_DEVICE_ID, value)
                .apply()
        }

    override var userId: Int?
        get() {
            val id = preferences.getInt(KEY_USER_ID, -1)
            if (id < 0) {
                return null
            }

            return id
        }
        set(value) = preferences.edit().putInt(KEY_USER_ID, value ?: -1).apply()

    override fun resetUserModelId() {
        userModelId = null
    }

    companion object {
        private const val KEY_LAST_CHAT = "last_chat"
        private const val KEY_LAST_CHAT_BROADCAST = "last_chat_broadcast"

        private const val KEY_USER = "user"
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_CHAT_SCREEN = "chat_screen"
        private const val KEY_USER_MODEL_ID = "user_model_id"
    }
}
