/*
 * Callback that does nothing, for places that require a () -> Unit.
 */
package picker

object DefaultCallback : () -> Unit {
    override fun invoke() = Unit
}
