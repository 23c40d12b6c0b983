/*
 * A no-argument callable that, when invoked, converts the held envelope's integer color to a
 * Compose Color, reports it, then passes false to close.
 */
package imagecreator.colorpicker

import androidx.compose.ui.graphics.Color
import com.skydoves.colorpickerview.ColorEnvelope

internal class ApplyColorAction(
    private val onColorChanged: (Color) -> Unit,
    private val envelope: ColorEnvelope,
    private val onExpandedChanged: (Boolean) -> Unit,
) : () -> Unit {

    override fun invoke() {
        val newColor = Color(envelope.color)
        onColorChanged(newColor)
        onExpandedChanged(false)
    }

}
