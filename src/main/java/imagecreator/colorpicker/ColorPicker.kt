/*
 * Shows a color picker in a dialog only while the shared expanded flag is true, and dismissing the
 * dialog clears that flag. The panel keeps the latest envelope reported by ColorPickerHost in
 * remembered state and passes it, with the label and callbacks, to ColorPickerLayout. A chosen
 * color flows back through the dialog, which forwards it first to the optional sketch state and
 * then to the optional caller callback.
 */
package imagecreator.colorpicker

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.theme.WishCraftTheme
import com.skydoves.colorpickerview.ColorEnvelope
import net.solbeno.glaad.R

@Composable
fun ColorPickerDialog(
    sketchState: SketchState? = null,
    expanded: MutableState<Boolean>,
    containerColor: Color = WishCraftTheme.colors.surfaceBlackDim,
    label: String = stringResource(R.string.image_creator_edit_button_select),
    color: Color? = null,
    onColorChanged: ((Color) -> Unit)? = null,
) {
    // Returning early keeps the Dialog out of composition while collapsed, so reopening starts
    // fresh and the panel's remembered envelope resets to ColorEnvelope(0).
    if (!expanded.value) return

    Dialog(
        onDismissRequest = {
            expanded.value = false
        }
    ) {
        Surface(
            modifier = Modifier.wrapContentSize(),
            shape = RoundedCornerShape(28.dp),
            color = containerColor
        ) {

            ColorPickerPanel(
                onExpandedChanged = {
                     expanded.value = it
                },
                label = label,
                color = color,
                // Forward the picked color to the sketch and to the caller
                onColorChanged = { selected ->
                    sketchState?.setColor(selected)
                    onColorChanged?.invoke(selected)
                },
            )
        }
    }
}

@Composable
fun ColorPickerPanel(
    onExpandedChanged: (Boolean) -> Unit,
    label: String,
    color: Color?,
    onColorChanged: (Color) -> Unit
) {
    // Destructuring gives the current value and a setter, and the state holds ColorEnvelope(0)
    // until the host reports a color.
    val (currentEnvelope, setEnvelope) = remember {
        mutableStateOf(ColorEnvelope(0))
    }

    ColorPickerHost(
        modifier = Modifier.width(400.dp).padding(horizontal = 12.dp),
        onColorChanged = { envelope: ColorEnvelope, _: Boolean ->
            setEnvelope(envelope)
        },
        initialColor = color,
        content = { ColorPickerLayout(
            label = label,
            onColorChanged = onColorChanged,
            sketchState = currentEnvelope,
            onEraseModeChanged = onExpandedChanged,
        )(it) },
    )
}
