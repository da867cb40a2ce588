/*
 * Writes a message at debug level to Android's log under the given tag.
 */
package app.util

import android.util.Log

fun logDebug(tag: String, message: String) {
    Log.d(tag, message)
}
