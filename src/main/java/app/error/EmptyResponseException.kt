/*
 * Error type that ErrorHandler produces when a ProtocolException occurs.
 */
package app.error

open class EmptyResponseException(message: String) : AppException(message)
