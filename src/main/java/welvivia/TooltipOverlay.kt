/*
 * Contract for drawing a tooltip over an anchored element, with color and alpha read lazily, plus
 * a modifier that dismisses on tap.
 */
package welvivia

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

interface TooltipOverlay {

    @Composable
    fun Overlay(
        parameters: WelviViaOverlayParameters,
        anchor: TooltipAnchor,
        overlayColor: () -> Color,
        alpha: () -> Float,
        content: @Composable () -> Unit,
    )

    fun Modifier.withDismissOnTap(onDismiss: () -> Unit): Modifier
}
