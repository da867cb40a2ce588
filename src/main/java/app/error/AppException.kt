/*
 * Base error type built from a message, passed on by ErrorHandler.
 */
package app.error

open class AppException(
    message: String,
    debugInfo: MutableMap<String, String?>? = null
) : Throwable(message)
