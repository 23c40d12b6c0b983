/*
 * Starts an in-painting generation. The first ImageService from the flow receives a request that
 * the mapper builds from the parameters and session action, sent together with the source image
 * and the mask as multipart parts. The returned image IDs become an ImageGenTrigger through the
 * repository's toResult, and an error result or any exception other than cancellation becomes
 * FailedToTriggerGeneration.
 */
package app.images.continuations

import network.ApiResult
import api.images.ImageService
import ai.GenerationParameters.InPaintParameters
import ai.SessionAction
import app.imagegen2.ImageGenTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CancellationException
import java.io.File

suspend fun ImagesRepository.startImageInPaint(
    service: Flow<ImageService>,
    params: InPaintParameters,
    options: SessionAction,
    image: File,
    mask: File,
): ImageGenTrigger {
    return try {
        val imageService = service.first()
        val textToImageRequest = mapper.toInpaintingRequest(params, options)
        
        // The strings "file" and "maskFile" are the form-field names of the two parts, and both
        // parts go out in the same generateImage call.
        val imageFile = createFilePart("file", image)
        val maskFile = createFilePart("maskFile", mask)
        
        val result = imageService.generateImage(
            request = textToImageRequest,
            file = imageFile,
            maskFile = maskFile,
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
