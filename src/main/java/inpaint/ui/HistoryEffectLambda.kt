/*
 * DisposableEffect body that, on entering composition, restores the selection paths of the chosen
 * history item onto the canvas and, on disposal, reports the canvas paths back.
 */
package inpaint.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import imagecreator.colorpicker.SketchPaths
import imagecreator.colorpicker.SketchState
import inpaint.history.InPaintHistoryItem

// DisposableEffect lambda restoring the selection paths of the selected history item
private class HistoryEffectLambda(
    private val prompts: List<InPaintHistoryItem>,
    private val index: Int,
    private val canvasState: SketchState,
    private val onPromptReady: (SketchPaths) -> Unit,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // An out-of-range index or a null selectionPaths leaves the canvas unchanged.
        prompts.getOrNull(index)?.let { prompt ->
            prompt.selectionPaths?.let { canvasState.restorePaths(it) }
        }
        // The returned result snapshots the canvas on dispose and passes it to onPromptReady.
        return HistoryDisposableEffect(
            onHistoryChanged = onPromptReady,
            canvasState = canvasState,
        )
    }
}
