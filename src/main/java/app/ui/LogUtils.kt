package app.ui

import android.util.Log

/**
 * Debug log for Java callers.
 */
object LogUtils {

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
