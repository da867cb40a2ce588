/*
 * A shared function object that does nothing when invoked.
 */
package audit.viewmodel

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
