/*
 * Handles an image generation response only when it landed in an existing session. It emits a
 * session event, then takes one of two paths. For an upscale request it downloads the original
 * image in the background and reports whether that worked. Otherwise it sends a history update and
 * resets that image's feature usage flags.
 */
package image.session.ui

import app.imagegen.ImageGenerationViewModel
import generation.GenerationResult
import image.editor2.ImageEditorAction
import image.generation.model.FeatureUsageInfo
import image.usecase.DownloadImageByIdUseCase
import kotlinx.coroutines.flow.update

internal class GenerateImageResponseLambda(
    private val response: ImageGenerationViewModel.GenerateImageResponse,
    private val viewModel: ImageSessionViewModel,
) {
    suspend operator fun invoke() {
        if (response.result is GenerationResult.GeneratedIntoSession && !response.isNewSession) {
            viewModel.sessionEvents.emit(Unit)
            // getAndSet(null) consumes the stored request, so a later response reads null and
            // takes the history-update path.
            val data = viewModel.latestUserSession.getAndSet(null)
            if (data is ImageGenerationViewModel.GenerationRequest.UpscaleImage) {
                viewModel.launchInBackground {
                    // Throws IllegalArgumentException inside the background job when the response
                    // has no original image id.
                    val imageId = requireNotNull(response.originalImageId)
                    val result = viewModel.downloadImageById(imageId)
                    val success = result == DownloadImageByIdUseCase.Result.SUCCESS
                    viewModel.emitResult(success)
                }
            } else {
                viewModel.sessionEventChannel.emit(
                    ImageEditorAction.HandleHistoryUpdate(response.originalImageId)
                )
                val imageId = response.originalImageId
                if (imageId != null) {
                    // Writes into a copy of the map so the flow gets a new instance; any existing
                    // entry for the id is replaced.
                    viewModel.styleItems.update {
                        it.toMutableMap().apply {
                            this[imageId] = FeatureUsageInfo(false, false, false, false)
                        }
                    }
                }
            }
        }
    }
}
