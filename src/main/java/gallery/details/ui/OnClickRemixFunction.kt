/*
 * A callback object that forwards each invocation to the state's onClickRemix lambda.
 */
package gallery.details.ui

internal class OnClickRemixFunction(
    private val state: RemixScreenState
) : Function0<Unit> {
    override fun invoke() = state.onClickRemix()
}
