/*
 * Holds everything the editor's click handlers and composables share: context, undo/redo history,
 * cropper state, loading and notification flags, and the callbacks that reach outside the editor.
 * Each small function class takes this one object and acts only through it, so it is the single
 * hub for editor UI state. onBackPressed decides what the back action does, depending on cropping
 * state and history.
 */
package image.editor.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.asAndroidBitmap
import app.ui.compose.UndoRedoHistory
import crop2.CropStateHolder
import net.solbeno.glaad.features.image.editor.model.ImageEditorHistoryItem
import java.io.File

internal class ImageEditorState(
    val context: Context,
    val history: UndoRedoHistory<ImageEditorHistoryItem>,
    val cropperStateHolder: CropStateHolder,
    loadingState: State<Boolean>,
    isShowingGenericErrorNotificationState: MutableState<Boolean>,
    val createTempFile: () -> Uri?,
    val requestCombinedImageUri: (snapshot: ImageEditorHistoryItem, uri: File?) -> Unit,
    val requestNavigationToBackgroundEditor: (snapshot: ImageEditorHistoryItem, uri: File?) -> Unit,
    val requestNavigationToStickers: (snapshot: ImageEditorHistoryItem, uri: File?) -> Unit,
    val requestNavigationToInPaint: (snapshot: ImageEditorHistoryItem, uri: File?) -> Unit,
    val navigateUp: (cancel: Boolean) -> Unit,
    val saveImageAndExit: (snapshot: ImageEditorHistoryItem) -> Unit,
) {

    val loading: State<Boolean> = loadingState

    /**
     * Created here rather than passed in; set by onBackPressed when there are edits and cleared by
     * DismissExitConfirmationFunction.
     */
    val exitConfirmationState = mutableStateOf(false)
    val genericErrorShown: MutableState<Boolean> = isShowingGenericErrorNotificationState

    fun onBackPressed() {
        // While a crop source image is loaded, back only leaves cropping: the bitmap is recycled,
        // the image cleared and cropping switched off.
        if (cropperStateHolder.hasSourceImage()) {
            cropperStateHolder.sourceImageState.value?.asAndroidBitmap()?.let {
                it.recycle()
            }
            cropperStateHolder.sourceImageState.value = null
            cropperStateHolder.setCropping(false)
        } else {
            // Any possible undo or redo step means the history holds edits, so confirmation is
            // asked first; with no edits, navigateUp(true) exits at once.
            if (history.canUndo() || history.canRedo()) {
                exitConfirmationState.value = true
            } else {
                navigateUp(true)
            }
        }
    }
}
