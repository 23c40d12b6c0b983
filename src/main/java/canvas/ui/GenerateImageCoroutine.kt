/*
 * Builds an image-to-image generation request from the canvas state and sends it to the UI as a
 * NavigateToImageGeneration event. It raises the loading flag on outerViewModel, reads the
 * displayed image, prompts and selected styles from viewModel, and, when the displayed image is
 * the unedited one, loads it and saves it to a new file on the IO dispatcher first. If that load
 * or save yields null, it emits ShowGenericError, clears loading and returns early. On success it
 * stores the prompts in viewModel's state and clears loading on both view models.
 */
package canvas.ui

import ai.GenerationParameters.ImageToImageParameters
import ai.SessionAction.CreateNewSession
import android.net.Uri
import app.canvas.CanvasAction.ShowGenericError
import app.canvas.CanvasAction.NavigateToImageGeneration
import core.data.loadBitmap
import app.imagegen.ImageGenerationViewModel.GenerationRequest.NewImageFromImage
import image.generation.model.GenerationSource
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import net.solbeno.glaad.ui.models.PromptEntry

internal class GenerateImageCoroutine(
    private val outerViewModel: CanvasViewModel,
    private val viewModel: CanvasViewModel,
    private val images: List<PromptEntry>,
) {
    suspend operator fun invoke() {
        outerViewModel.canvasStateFlow.update {
            it.copy(isLoading = true)
        }

        // Throws IllegalStateException when no image is displayed.
        val displayedImageUri = viewModel.canvasStateFlow.value.displayedImageUri
            ?: throw IllegalStateException(
                "Generating must be disabled at the UI level if there is no source image"
            )
        // The displayed image counts as original only when its URI equals
        // imageWithoutDrawPathsUri.
        val isOriginalImage = displayedImageUri == viewModel.canvasStateFlow.value.imageWithoutDrawPathsUri

        val positivePrompts = viewModel.mapPromptsByType(images, isNegative = false)
        val negativePrompts = viewModel.mapPromptsByType(images, isNegative = true)
        val model = viewModel.canvasStateFlow.value.selectedStyles
        val styles = model.map { it.id }
        // Exactly one image is requested per generation.
        val numberOfImages = 1

        val parameters =
            ImageToImageParameters(positivePrompts, negativePrompts, numberOfImages, styles)

        // The original image is passed through SaveImageCoroutine; an edited one is used as it is
        val inputImageUri: Uri = if (!isOriginalImage) {
            displayedImageUri
        } else {
            // Loading the bitmap and saving it can each yield null; either null reaches the error
            // branch below.
            withContext(viewModel.dispatchers.ioDispatcher) {
                displayedImageUri.loadBitmap(viewModel.context)?.let { SaveBitmapCoroutine(viewModel, it)() }
            } ?: run {
                viewModel.eventChannel.emit(ShowGenericError)
                outerViewModel.canvasStateFlow.update {
                    it.copy(isLoading = false)
                }
                return
            }
        }

        val usageMetadata = viewModel.loggableMetadataMapper.createMetadata(
            viewModel.canvasStateFlow.value.featureUsageInfo,
            GenerationSource.CANVAS,
            viewModel.canvasStateFlow.value.selectedStyles.toList(),
        )
        val request = NewImageFromImage(
            parameters,
            inputImageUri,
            CreateNewSession,
            usageMetadata,
            null,
        )

        viewModel.eventChannel.emit(NavigateToImageGeneration(request))
        viewModel.canvasStateFlow.update {
            it.copy(isLoading = false, prompt = images)
        }

        outerViewModel.canvasStateFlow.update {
            it.copy(isLoading = false)
        }
    }
}
