/*
 * When its effect leaves composition, or restarts because a key changed, this result snapshots the
 * sketch paths at that moment and passes the snapshot to onDispose.
 */
package app.draw

import androidx.compose.runtime.DisposableEffectResult
import imagecreator.colorpicker.SketchPaths
import imagecreator.colorpicker.SketchState

class DisposeEffectResult(
    private val onDispose: (snapshot: SketchPaths) -> Unit,
    private val drawStateHolder: SketchState,
) : DisposableEffectResult {
    override fun dispose() {
        val pathState: SketchPaths =
            drawStateHolder.snapshot()
        onDispose(
            pathState,
        )
    }
}
