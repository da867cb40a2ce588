/*
 * Error that ErrorHandler raises for HTTP 401 or 403 responses.
 */
package app.error

class UnauthorizedException(message: String) : AppException(message)
