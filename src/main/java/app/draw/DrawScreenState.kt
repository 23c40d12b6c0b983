/*
 * Groups what the draw screen reads and changes: the UI state, shared Compose states, the sizing
 * and sketch holders, and callbacks for submitting or leaving. The actions in this package each
 * take one instance, so they all work on the same state objects.
 */
package app.draw

import android.graphics.Bitmap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.drawing.DrawUiState
import app.sketchbook.BrushSizeStateHolder
import app.ui.compose.ContainerSizeState
import imagecreator.colorpicker.SketchPaths
import imagecreator.colorpicker.SketchState

internal class DrawScreenState(
    val uiState: DrawUiState,
    val isShowingGenericErrorState: MutableState<Boolean>,
    val aspectStateHolder: ContainerSizeState,
    val brushSizeStateHolder: BrushSizeStateHolder,
    val drawStateHolder: SketchState,
    val brushSize: MutableIntState,
    val isBrushPickerVisible: MutableState<Boolean>,
    val submitResult: (submitResult: Bitmap, paths: SketchPaths) -> Unit,
    val navigateUp: (saved: Boolean) -> Unit,
) {
    /**
     * These two flags are created here rather than passed in, so every new instance starts with
     * both set to false.
     */
    val isAspectPickerVisible = mutableStateOf(false)
    val isSubmitting = mutableStateOf(
        false,
    )
}
