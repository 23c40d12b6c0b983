/*
 * Callback that stores each reported DpSize in the state holder's rootSizeState.
 */
package image.session.ui

import androidx.compose.ui.unit.DpSize

class SubmitRootSizeRef(
    private val stateHolder: ImageSessionStateHolder
) : (DpSize) -> Unit {
    override fun invoke(p1: DpSize) {
        stateHolder.rootSizeState.value = p1
    }
}
