/*
 * Wraps one skydoves ColorPickerView for Compose. ColorPickerHost builds the view and passes it to
 * a content lambda. That lambda places it with ColorPickerAndroidView and
 * ColorPickerAccessoryView. Both of those hand the given instance to AndroidView instead of
 * building their own, so the palette and the brightness bar act on one view with one colour
 * listener.
 */
package imagecreator.colorpicker

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar

/** Holds one skydoves ColorPickerView starting at [initialColor]; [content] lays it out; picks go to [onColorChanged]. */
@Composable
fun ColorPickerHost(
    modifier: Modifier = Modifier,
    onColorChanged: (ColorEnvelope, Boolean) -> Unit,
    initialColor: Color?,
    content: @Composable (ColorPickerView) -> Unit,
) {
    val context = LocalContext.current
    // The listener is set once, when the view is built. Reading through this state lets it call
    // the latest onColorChanged from recomposition without rebuilding the view.
    val listener = rememberUpdatedState(onColorChanged)
    // Keyed on context only: a new context builds a new view and loses the current pick. A later
    // change to initialColor does not reach a view that was already built.
    val view = remember(context) {
        ColorPickerView.Builder(context).build().apply {
            setColorListener(ColorEnvelopeListener { envelope, fromUser -> listener.value(envelope, fromUser) })
            initialColor?.let { setInitialColor(it.toArgb()) }
        }
    }
    Box(modifier) { content(view) }
}

/** Shows [colorPickerView] (the colour palette with its selector). */
@Composable
fun ColorPickerAndroidView(modifier: Modifier = Modifier, colorPickerView: ColorPickerView) {
    AndroidView(factory = { colorPickerView }, modifier = modifier)
}

/** The brightness slide bar of [colorPickerView]. */
@Composable
fun ColorPickerAccessoryView(modifier: Modifier = Modifier, colorPickerView: ColorPickerView) {
    AndroidView(
        factory = { BrightnessSlideBar(it).also { bar -> colorPickerView.attachBrightnessSlider(bar) } },
        modifier = modifier,
    )
}
