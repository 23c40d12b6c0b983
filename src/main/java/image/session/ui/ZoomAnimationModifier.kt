/*
 * Builds the zoomable image modifier. Each composition pushes bounds and the release animation
 * into the state and clamps the offset. Placement then records size and position, drag-to-dismiss
 * is added, and content is hidden while zoomed.
 */
package image.session.ui

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.toSize

class ZoomAnimationModifier(
    private val zoomState: ZoomLayoutState,
    private val zoomValues: ClosedFloatingPointRange<Float>,
    private val zoomSpec: AnimationSpec<Float>,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // zoomState must be a ZoomLayoutStateHolder; any other implementation throws
        // ClassCastException here.
        zoomState as ZoomLayoutStateHolder
        zoomState.boundsRange = zoomValues
        zoomState.clampOffset()
        zoomState.releaseAnimationSpec = zoomSpec
        return modifier.onPlaced { coords ->
            zoomState.rootSize.value = with(zoomState.density) { coords.size.toSize().toDpSize() }
            zoomState.gestureOffset.value = coords.positionInRoot()
            // Clamp offset when size changes
            zoomState.clampOffset()
        }.dragToDismissModifier(zoomState, true)
            .drawWithContent {
                // Only draw when not zoomed
                if (!zoomState.isZoomed.value) drawContent()
            }
    }
}
