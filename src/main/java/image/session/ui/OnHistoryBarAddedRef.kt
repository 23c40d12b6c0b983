/*
 * Handler that sets the session store's target height fraction to one.
 */
package image.session.ui

class OnHistoryBarAddedRef(
    private val stateHolder: ImageSessionStateHolder
) : () -> Unit {
    override fun invoke() {
        stateHolder.imageSessionStore.targetHeightFractionState.floatValue = 1.0f
    }
}
