/*
 * Restores the sketch's paths from the ones held in the given UI state.
 */
package app.draw

import app.drawing.DrawUiState
import imagecreator.colorpicker.SketchState

internal suspend fun ApplyPathsEffect(
    drawStateHolder: SketchState,
    uiState: DrawUiState,
) {
    drawStateHolder.restorePaths(uiState.paths)
}
