/*
 * Placement callback that records the node's position in its parent, rounded to whole pixels, and
 * marks the node visible, which starts the fade-in and retargets the offset animation.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round

class PlacementOffsetListener(
    private val offsetState: MutableState<IntOffset>,
    private val visibleState: MutableState<Boolean>,
) : Function1<LayoutCoordinates, Unit> {

    override fun invoke(coords: LayoutCoordinates) {
        val targetOffset = coords.positionInParent()
        val rounded = targetOffset.round()
        offsetState.value = rounded
        visibleState.value = true
    }
}
