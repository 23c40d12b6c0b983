package imagecreator.colorpicker

import androidx.compose.ui.graphics.Color
import s4.b_2

internal class ApplyColorAction(
    private val onColorChanged: (Color) -> Unit,
    private val envelope: b_2,
    private val onExpandedChanged: (Boolean) -> Unit,
) : () -> Unit {

    /**
     * The color is forwarded before collapsing, using the envelope captured at construction.
     */
    override fun invoke() {
        val newColor = Color(envelope.a)
        onColorChanged(newColor)
        onExpandedChanged(false)
    }

}
