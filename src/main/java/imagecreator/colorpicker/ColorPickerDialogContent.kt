/*
 * Wraps a color picker panel as a composable function object, passing the title as its label along
 * with the current color and the color callback. The erase-mode callback becomes the panel's
 * expanded-state callback.
 */
package imagecreator.colorpicker

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class ColorPickerDialogContent(
    private val onEraseModeChanged: (Boolean) -> Unit,
    private val title: String,
    private val color: Color?,
    private val onColorChanged: (Color) -> Unit,
    private val changed: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ColorPickerPanel(
            onExpandedChanged = onEraseModeChanged,
            label = title,
            color = color,
            onColorChanged = onColorChanged,
        )
    }
}
