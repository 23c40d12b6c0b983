/*
 * Click handler that forwards each invocation to handleBackAction on the state holder.
 */
package image.session.ui

class OnNavigateBackRef(
    private val stateHolder: ImageSessionStateHolder
) : () -> Unit {
    override fun invoke() {
        stateHolder.handleBackAction()
    }
}
