/*
 * A callback object that calls the state's navigateUp with true on each invocation.
 */
package gallery.details.ui

internal class OnNavigateBackFunction(
    private val state: RemixScreenState
) : Function0<Unit> {
    override fun invoke() {
        state.navigateUp(true)
    }
}
