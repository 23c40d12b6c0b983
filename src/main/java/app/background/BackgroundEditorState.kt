/*
 * Holds the screen-side state of the background editor: live access to the UI state, Compose flags
 * for each dialog and picker, the last measured crop image size, and callbacks supplied from
 * outside. The small action classes in this package each read or flip these fields, and
 * onBackPressed decides what a back gesture does.
 */
package app.background

import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.unit.IntSize
import app.colorpicker.ColorSuggestionItem
import backgroundeditor.state.BackgroundEditorUiState
import crop2.CropStateHolder

internal class BackgroundEditorState(
    state: State<BackgroundEditorUiState>,
    val cropperStateHolder: CropStateHolder,
    val backgroundId: String?,
    val initialForegroundPlaceholderUrl: String,
    val createTemporaryFile: () -> Uri?,
    val onUndo: () -> Unit,
    val onRedo: () -> Unit,
    val onRemoveBackground: () -> Unit,
    val onAddBackgroundImage: (Bitmap) -> Unit,
    val onAddBackgroundColor: (Int) -> Unit,
    val onSubmit: (Size) -> Unit,
    val navigateUp: (confirmed: Boolean) -> Unit,
) {
    private val uiStateHolder: State<BackgroundEditorUiState> = state

    val uiState: BackgroundEditorUiState
        get() = uiStateHolder.value

    val customColorDialogVisible = mutableStateOf(false)

    val imagePickerVisible = mutableStateOf(false)

    /**
     * Null while no suggestion list is offered; SetBackgroundColorAction fills it with
     * defaultColorPairs, and the pick, custom-color and dismiss actions reset it to null.
     */
    val colorSuggestions = mutableStateOf<List<ColorSuggestionItem>?>(null)

    val discardConfirmationVisible = mutableStateOf(false)

    val genericErrorVisible = mutableStateOf(false)

    /**
     * Written by CropImageLoadListener and read by BackgroundPreviewDrawLambda; as a plain var,
     * setting it does not by itself trigger recomposition or a redraw.
     */
    var cropSize: IntSize? = null

    /**
     * Branches are checked in order: an active crop closes first, so back never shows the discard
     * dialog while cropping; then undoable edits ask for confirmation; otherwise the editor exits
     * at once.
     */
    fun onBackPressed() {
        when {
            cropperStateHolder.hasSourceImage() -> {
                // Release the bitmap being cropped before leaving the crop UI
                val sourceImage = cropperStateHolder.sourceImageState
                // The state is nulled right after recycling so nothing tries to draw the recycled
                // bitmap.
                sourceImage.value?.asAndroidBitmap()?.recycle()
                sourceImage.value = null
                cropperStateHolder.setCropping(false)
            }

            uiState.canUndo -> {
                this.discardConfirmationVisible.value = true
            }

            else -> {
                navigateUp(true)
            }
        }
    }

    companion object {
        /**
         * Eleven fixed suggestion pairs, shared by every editor state.
         */
        val defaultColorPairs = listOf(
            ColorSuggestionItem(Color(0xFF000000), Color(0xFFFFFFFF)),
            ColorSuggestionItem(Color(0xFFFFFFFF), Color(0xFF000000)),
            ColorSuggestionItem(Color(0xFF003366), Color(0xFF003366)),
            ColorSuggestionItem(Color(0xFFFF7F50), Color(0xFFFF7F50)),
            ColorSuggestionItem(Color(0xFF9DC183), Color(0xFF9DC183)),
            ColorSuggestionItem(Color(0xFFFFDB58), Color(0xFFFFDB58)),
            ColorSuggestionItem(Color(0xFF008080), Color(0xFF008080)),
            ColorSuggestionItem(Color(0xFFD32F2F), Color(0xFFD32F2F)),
            ColorSuggestionItem(Color(0xFF708090), Color(0xFF708090)),
            ColorSuggestionItem(Color(0xFFE6E6FA), Color(0xFF000000)),
            ColorSuggestionItem(Color(0xFFB57EDC), Color(0xFFB57EDC)),
        )
    }
}
