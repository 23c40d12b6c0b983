/*
 * Pairs one drawn stroke path with its paint and a flag marking it as an erase stroke.
 */
package imagecreator.colorpicker

import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path

data class SketchPath(
    val path: Path,
    val paint: Paint,
    val isErasePath: Boolean,
)
