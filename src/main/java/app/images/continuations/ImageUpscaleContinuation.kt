/*
 * Requests an upscale of one image and reduces the response to an Outcome<Unit>. Any exception
 * other than cancellation becomes a ThrowableFailure instead of propagating.
 */
package app.images.continuations

import api.images.ImageService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CancellationException
import net.solbeno.glaad.data.service.model.UpscaleImageRequest
import result.Outcome
import result.mapping.toResult

suspend fun startImageUpscale(
    service: Flow<ImageService>,
    sessionId: String,
    upscale: Int,
    randomize: Boolean
): Outcome<Unit> {
    return try {
        val imageService = service.first()
        // sessionId is sent as imageId, upscale as scale and randomize as faceEnhance.
        val request = UpscaleImageRequest(
            imageId = sessionId,
            scale = upscale,
            faceEnhance = randomize
        )
        imageService.upscaleImage(request).toResult()
    } catch (e: CancellationException) {
        throw e
    } catch (throwable: Throwable) {
        Outcome.Failure.ThrowableFailure(throwable)
    }
}
