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
import app.theme.LocalAppColors
import net.solbeno.glaad.R
import s4.b_2
import x4.c

@Composable
fun ColorPickerDialog(
    sketchState: SketchState? = null,
    expanded: MutableState<Boolean>,
    containerColor: Color = LocalAppColors.current.surfaceBlackDim,
    label: String = stringResource(R.string.image_creator_edit_button_select),
    color: Color? = null,
    onColorChanged: ((Color) -> Unit)? = null,
) {
    // Nothing is composed while collapsed, so the dialog and the panel's remembered envelope are
    // dropped and start fresh on the next open.
    if (!expanded.value) return

    // Dismissing only collapses the dialog; no color is forwarded.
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
    // Holds the latest envelope from the callback below; nothing reaches onColorChanged until
    // apply.
    val (currentEnvelope, setEnvelope) = remember {
        mutableStateOf(b_2(0))
    }

    c(
        modifier = Modifier.width(400.dp).padding(horizontal = 12.dp),
        onColorChanged = { envelope: b_2, _: Boolean ->
            setEnvelope(envelope)
        },
        initialColor = color,
    ) {
        ColorPickerLayout(
            label = label,
            envelope = currentEnvelope,
            onApply = ApplyColorAction(onColorChanged, currentEnvelope, onExpandedChanged),
        )
    }
}
