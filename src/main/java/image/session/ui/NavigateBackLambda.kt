/*
 * Callable that forwards each invocation to the state holder's handleBackAction.
 */
package image.session.ui

class NavigateBackLambda(
    private val stateHolder: ImageSessionStateHolder
) : () -> Unit {
    override fun invoke() {
        stateHolder.handleBackAction()
    }
}
