/*
 * A shared zero-argument callback that does nothing, for handlers that must be supplied.
 */
package gallery.details.ui

object NoOpAction : Function0<Unit> {
    override fun invoke() = Unit
}
