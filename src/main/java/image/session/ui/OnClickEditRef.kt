/*
 * Click handler that sets the session store's target height fraction to zero.
 */
package image.session.ui

class OnClickEditRef(
    private val stateHolder: ImageSessionStateHolder
) : () -> Unit {
    override fun invoke() {
        stateHolder.imageSessionStore.targetHeightFractionState.floatValue = 0.0f
    }
}
