/*
 * Bundles the canvas draft state, the cropper, prompt, style and wallet state holders, and
 * callbacks supplied by the caller, and keeps Compose state flags for the screen's dialogs. Its
 * one method, onBackPressed, checks those holders in a fixed priority order and then closes one
 * nested layer, raises a discard confirmation, or calls navigateUp(true).
 */
package canvas.ui

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.asAndroidBitmap
import app.canvas.CanvasUiState
import app.draw.SubmitDrawUseCase.DrawRequest
import app.image.styles.ImageStylesEditingState
import app.sketchbook.PromptEditorState
import app.sketchbook.StyleEditorState
import crop2.CropStateHolder
import net.solbeno.glaad.ui.models.PromptEntry
import wallet.components.WalletIndicatorStateHolder

/**
 * Screen model for the Canvas screen.
 */
internal class CanvasScreenModel(
  val draft: CanvasUiState,
  val cropperStateHolder: CropStateHolder,
  val promptStateHolder: PromptEditorState,
  val stylesStateHolder: StyleEditorState,
  val walletStateHolder: WalletIndicatorStateHolder,
  val setImageBitmap: (Bitmap) -> Unit,
  val setImageUri: (Uri) -> Unit,
  val requestImageToBeCropped: () -> Unit,
  val clearAll: () -> Unit,
  val generate: (List<PromptEntry>) -> Unit,
  val navigateToDraw: (DrawRequest) -> Unit,
  val navigateToFeedback: () -> Unit,
  val navigateUp: (Boolean) -> Unit,
) {
  /**
   * These Compose-observable flags all start false, and the only one this class sets itself is
   * showDiscardDialog.
   */
  val showImagePicker = mutableStateOf(false)
  val showPromptEditor = mutableStateOf(false)
  val showClearAllDialog = mutableStateOf(false)
  val showDiscardDialog = mutableStateOf(false)

  val showGenericErrorDialog = mutableStateOf(false)

  /**
   * Handles back button press with nested navigation logic.
   */
  fun onBackPressed() {
    // Branches are checked from top to bottom and only the first match runs, so cropping comes
    // before the prompt editor, then the style editor, then a displayed image.
    when {
      // Cropping mode - go back to view mode
      cropperStateHolder.hasSourceImage() -> {
        // The bitmap is recycled before its reference is cleared, so no other holder of that
        // bitmap may draw it afterwards.
        cropperStateHolder.sourceImageState.value?.let {
          it.asAndroidBitmap().recycle()
        }
        cropperStateHolder.sourceImageState.value = null
        cropperStateHolder.setCropping(false)
      }

      // Prompt editor open - handle with discard confirmation
      promptStateHolder.isShowing() -> {
        // If the prompts differ from their initial state, the discard confirmation is raised and
        // the editor stays open.
        if (promptStateHolder.promptsToSave() != promptStateHolder.initialPromptState.value) {
          promptStateHolder.isShowingDiscardConfirmationState.value = true
        } else {
          promptStateHolder.isShowingState.value = false
        }
      }

      // Style editor open - handle with discard confirmation
      stylesStateHolder.isEditing() -> {
        // If the selected styles differ from the editing state, editorOpened is set; otherwise the
        // editing state is reset to a default instance.
        if (stylesStateHolder.pickerStateHolder.getSelectedStyles() != stylesStateHolder.editingState.value.selectedStyles) {
          stylesStateHolder.editorOpened.value = true
        } else {
          stylesStateHolder.saveEditingState(ImageStylesEditingState())
        }
      }

      // Has displayed image - show discard dialog
      draft.displayedImageUri != null -> {
        showDiscardDialog.value = true
      }

      // Default - navigate to previous screen
      else -> {
        navigateUp(true)
      }
    }
  }
}
