/*
 * Says which side of its anchor a tooltip prefers, with vertical offsets for that side and for the
 * opposite side when forced there.
 */
package welvivia

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed interface TooltipAnchor {
    data class PreferAboveAnchor(
        val yOffsetAboveAnchor: Dp = 16.dp,
        val yOffsetIfForcedBelowAnchor: Dp = yOffsetAboveAnchor,
    ) : TooltipAnchor

    data class PreferBelowAnchor(
        val yOffsetBelowAnchor: Dp = 0.dp,
        val yOffsetIfForcedAboveAnchor: Dp = 0.dp,
    ) : TooltipAnchor
}
