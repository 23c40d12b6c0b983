/*
 * Asks the image service to reroll an existing image and turns the returned image IDs into an
 * ImageGenTrigger. An error result, or any exception other than cancellation, becomes
 * FailedToTriggerGeneration.
 */
package app.images.continuations

import network.ApiResult
import api.images.ImageService
import app.imagegen2.ImageGenTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CancellationException

suspend fun ImagesRepository.startImageReroll(
    service: Flow<ImageService>,
    prompt: String,
    randomize: Boolean,
): ImageGenTrigger {
    return try {
        val imageService = service.first()
        // The prompt argument is sent as imageId and randomize is sent as isDraft.
        val result = imageService.rerollImage(
            imageId = prompt,
            isDraft = randomize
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
        throw e
    } catch (e: Throwable) {
        ImageGenTrigger.FailedToTriggerGeneration(e)
    }
}
