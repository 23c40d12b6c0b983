package app.draw

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Converts the picked Color to a packed ARGB Int, hides the aspect picker, then writes that Int
 * into brushSize on the shared screen state.
 */
internal class ColorPickedAction(
    private val receiver: DrawScreenState,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        val colorInt = color.toArgb()
        receiver.isAspectPickerVisible.value = false
        receiver.brushSize.intValue = colorInt
    }
}
