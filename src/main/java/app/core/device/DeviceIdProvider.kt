package app.core.device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * The device's id as the system gives it (Settings.Secure.ANDROID_ID); null where there is none.
 */
class DeviceIdProvider(private val context: Context) {
    val id: String?
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
