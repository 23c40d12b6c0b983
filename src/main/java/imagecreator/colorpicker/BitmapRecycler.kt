/*
 * Frees the sketch bitmap when a disposable effect ends, by recycling its Android bitmap and then
 * dropping the reference.
 */
package imagecreator.colorpicker

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.graphics.asAndroidBitmap

internal class BitmapRecycler(
    private val sketchState: SketchState,
) : DisposableEffectResult {

    override fun dispose() {
        sketchState.bitmap?.asAndroidBitmap()?.recycle()
        // Cleared after recycling so later reads find no bitmap instead of a recycled one.
        sketchState.bitmap = null
    }
}
