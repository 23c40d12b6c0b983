/*
 * Turns off the generic error state and, if the session store has no items left, navigates up with
 * false.
 */
package image.session.ui

internal class AcknowledgeGenericErrorRef(
    private val stateHolder: ImageSessionStateHolder,
) : () -> Unit {
    override fun invoke() {
        stateHolder.isShowingGenericErrorState.value = false
        if (stateHolder.imageSessionStore.items.itemCount == 0) {
            stateHolder.navigateUp(false)
        }
    }
}
