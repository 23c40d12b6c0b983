package canvas.ui

import androidx.compose.ui.graphics.asImageBitmap
import app.canvas.CanvasAction
import app.imagegen.ImageGenerationViewModel.GenerationRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles the one-off events of the Canvas screen.
 *
 * @param draft state of the Canvas screen
 * @param onGenerated a callback of navigation to generation
 */
internal class ImageStateCollector(
    private val draft: CanvasScreenModel,
    private val onGenerated: (GenerationRequest) -> Unit
) : FlowCollector<CanvasAction> {

    /**
     * One-off events, handled in the order they arrive.
     */
    override suspend fun emit(value: CanvasAction) {
        when (value) {
            is CanvasAction.ShowGenericError -> draft.showGenericErrorDialog.value = true
            is CanvasAction.CropImage ->
                draft.cropperStateHolder.run {
                    // The cropper gets the source bitmap to crop. The cropped result goes back
                    // through setImageBitmap.
                    sourceImageState.value = value.image.asImageBitmap()
                    onImageCroppedCallbackState.value = draft.setImageBitmap
                }

            is CanvasAction.NavigateToImageGeneration -> onGenerated(value.request)
        }
    }
}
