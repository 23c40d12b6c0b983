/*
 * Draw callback that fills the lower half of the drawing area, across its full width, with one
 * fixed color.
 */
package app.creator

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class DrawBehindColor(private val color: Color) : (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) {
        drawBehind.drawRect(
            color,
            Offset(0.0f, drawBehind.size.height / 2f),
        )
    }
}
