/*
 * Starts a text-to-image generation. The mapper builds the request from the parameters and session
 * action, and the request goes through the same generateImage call used for in-painting but with
 * no file or mask. The returned image IDs become an ImageGenTrigger through toResult, and an error
 * result becomes FailedToTriggerGeneration.
 */
package app.images.continuations

import network.ApiResult
import api.images.ImageService
import ai.SessionAction
import ai.GenerationParameters.TextToImageParameters
import app.imagegen2.ImageGenTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CancellationException

suspend fun ImagesRepository.startImageGenerationFromText(
    service: Flow<ImageService>,
    params: TextToImageParameters,
    options: SessionAction,
): ImageGenTrigger {
    return try {
        val imageService = service.first()
        val textToImageRequest = mapper.toTextToImageRequest(params, options)
        val result = imageService.generateImage(
            request = textToImageRequest,
            file = null,
            maskFile = null,
        )
        when (result) {
            is ApiResult.Success -> {
                toResult(result.value.imageIds)
            }
            is ApiResult.Result -> {
                ImageGenTrigger.FailedToTriggerGeneration(result.error)
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops; without this, the Throwable catch
        // below would report cancellation as a failed trigger.
        throw e
    } catch (e: Throwable) {
        ImageGenTrigger.FailedToTriggerGeneration(e)
    }
}
