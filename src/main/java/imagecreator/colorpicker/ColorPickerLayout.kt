/*
 * Lays out a color picker in a centered column: the picker view and its accessory view, each in a
 * padded box, then a spacer and a text button. Both wrapped views get the same ColorPickerView, so
 * they show one shared picker. Tapping the button runs an ApplyColorAction built from the color
 * callback, the stored ColorEnvelope and the erase-mode callback.
 */
package imagecreator.colorpicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.components.primaryMediumTextButton
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.ColorEnvelope as PickerState

/**
 * The sketchState field holds the ColorEnvelope captured when this object was built, and the
 * button always applies that envelope, so a newer color needs a new instance.
 */
internal class ColorPickerLayout(
    private val label: String,
    private val onColorChanged: (Color) -> Unit,
    private val sketchState: PickerState,
    private val onEraseModeChanged: (Boolean) -> Unit,
) : @Composable (ColorPickerView) -> Unit {

    @Composable
    override fun invoke(view: ColorPickerView) {
        // Inner padding is 6 dp horizontally and 20 dp vertically; children stack from the top and
        // are centered across.
        Column(
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier.padding(vertical = 6.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Sized to 26 dp and clipped to 4 dp rounded corners, and the box adds 6 dp above
                // and below.
                ColorPickerAndroidView(
                    modifier = Modifier
                        .size(26.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    colorPickerView = view
                )
            }
            Box(
                modifier = Modifier.padding(vertical = 6.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Gets the same view instance as the picker above, with the same size, clipping
                // and padding.
                ColorPickerAccessoryView(
                    modifier = Modifier
                        .size(26.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    colorPickerView = view
                )
            }
            // Adds 8 dp between the accessory view and the button.
            Spacer(modifier = Modifier.size(8.dp))

            // The action is rebuilt on each recomposition from the constructor values, and enabled
            // is fixed to true.
            primaryMediumTextButton(
                text = label,
                enabled = true,
                onClick = ApplyColorAction(
                    onColorChanged = onColorChanged,
                    envelope = sketchState,
                    onExpandedChanged = onEraseModeChanged
                ),
            )
        }
    }
}
