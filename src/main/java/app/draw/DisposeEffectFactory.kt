/*
 * Builds the result for a DisposableEffect and ignores the scope it is given. The result it
 * returns takes a snapshot of the sketch paths only when it is disposed, and then hands that
 * snapshot to onPathsChanged.
 */
package app.draw

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import imagecreator.colorpicker.SketchPaths
import imagecreator.colorpicker.SketchState

internal class DisposeEffectFactory(
    private val onPathsChanged: (snapshot: SketchPaths) -> Unit,
    private val drawStateHolder: SketchState,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(
        scope: DisposableEffectScope,
    ) = DisposeEffectResult(
        onPathsChanged,
        drawStateHolder,
    )
}
