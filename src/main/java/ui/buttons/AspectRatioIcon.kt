/*
 * Draws a rounded-rectangle outline in the current content color on top of a composable's content.
 * The rectangle is placed using the offset from fitCenterOffset for the given padding.
 */
package ui.buttons

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.ui.compose.fitCenterOffset

@Composable
internal fun Modifier.drawAspectRatioIcon(padding: Float): Modifier {
  val strokeWidth = 2.dp
  val cornerRadius = 1.5.dp
  // The color is read here because a CompositionLocal can only be read during composition, not
  // inside the draw lambda.
  val brush = SolidColor(LocalContentColor.current)
  return drawWithContent {
    drawContent()
    val strokePx = strokeWidth.toPx()
    // The stroke is centred on its path, so the box shrinks by one stroke and moves in by half a
    // stroke. For a 48px box, a 4px stroke and zero offset, the path runs from 2 to 46 and the
    // stroke covers 0 to 48.
    val size = Size(this.size.width - strokePx, this.size.height - strokePx)
    val alignOffset = fitCenterOffset(size, padding)
    val topLeft = Offset(alignOffset.x + strokePx / 2, alignOffset.y + strokePx / 2)
    // The offset is subtracted on both sides so the outline stays centred.
    drawRoundRect(
      brush = brush,
      topLeft = topLeft,
      size = Size(
        width = size.width - alignOffset.x * 2,
        height = size.height - alignOffset.y * 2,
      ),
      cornerRadius = CornerRadius(
        cornerRadius.toPx(),
        cornerRadius.toPx(),
      ),
      style = Stroke(width = strokePx),
    )
  }
}
