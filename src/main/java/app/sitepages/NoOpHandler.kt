/*
 * An error callback that accepts an app exception and ignores it.
 */
package app.sitepages

import app.error.AppException

object NoOpHandler : (AppException) -> Unit {

    override fun invoke(error: AppException) {
    }
}
