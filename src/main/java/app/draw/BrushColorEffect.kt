/*
 * Copies two Compose states into the sketch state. The int held in brushSize becomes the stroke
 * color, and the value of isBrushPickerVisible becomes the erase-mode flag.
 */
package app.draw

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import imagecreator.colorpicker.SketchState

internal suspend fun BrushColorEffect(
    drawStateHolder: SketchState,
    brushSize: MutableIntState,
    isBrushPickerVisible: MutableState<Boolean>,
) {
    drawStateHolder.apply {
        setColor(Color(brushSize.intValue))
        isEraseModeState.value = isBrushPickerVisible.value
    }
}
