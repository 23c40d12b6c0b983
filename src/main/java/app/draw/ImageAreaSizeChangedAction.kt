/*
 * Stores the measured image area's width divided by its height as the viewport ratio; for example,
 * 360×640 dp gives 0.5625.
 */
package app.draw

import androidx.compose.ui.unit.DpSize

internal class ImageAreaSizeChangedAction(
    private val drawScreenState: DrawScreenState,
) : (DpSize) -> Unit {
    override fun invoke(size: DpSize) {
        drawScreenState.apply {
            aspectStateHolder.viewportRatio.floatValue = size.width.value / size.height.value
        }
    }
}
