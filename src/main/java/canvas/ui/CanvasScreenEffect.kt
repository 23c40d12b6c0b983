package canvas.ui

import androidx.compose.ui.graphics.asImageBitmap
import app.canvas.CanvasAction
import generation.navigation.GenerationDestination.GenerationRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles the one-off events of the Canvas screen.
 *
 * @param draft state of the Canvas screen
 * @param onGenerated a callback of navigation to generation
 */
class ImageStateCollector(
    private val draft: EditorScreenState,
    private val onGenerated: (GenerationRequest) -> Unit
) : FlowCollector<CanvasAction> {

    /**
     * One-off events, handled in the order they arrive.
     */
    override suspend fun emit(value: CanvasAction) {
        when (value) {
            is CanvasAction.ShowGenericError -> draft.showErrorDialog.value = true
            is CanvasAction.CropImage ->
                draft.cropperState.run {
                    // The cropper gets the source bitmap to crop. The cropped result goes back
                    // through setImageBitmap.
                    sourceImageState.value = value.image.asImageBitmap()
                    onCropped.value = draft.setImageBitmap
                }

            is CanvasAction.GenerateImage -> onGenerated(value.request)
        }
    }
}
