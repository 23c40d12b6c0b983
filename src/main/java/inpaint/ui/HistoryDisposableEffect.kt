package inpaint.ui

import androidx.compose.runtime.DisposableEffectResult
import imagecreator.colorpicker.SketchPaths
import imagecreator.colorpicker.SketchState

// Hands the current canvas paths back when the effect is disposed
internal class HistoryDisposableEffect(
    private val onHistoryChanged: (SketchPaths) -> Unit,
    private val canvasState: SketchState,
) : DisposableEffectResult {
    override fun dispose() {
        // Paths are captured at disposal, so strokes drawn while the effect was active are
        // reported rather than lost.
        onHistoryChanged(canvasState.snapshot())
    }
}
