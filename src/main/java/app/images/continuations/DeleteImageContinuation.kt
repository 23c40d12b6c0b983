/*
 * Deletes an image through the first ImageService from the flow and converts the response with
 * toResult. Cancellation is rethrown, and any other thrown exception becomes ThrowableFailure.
 */
package app.images.continuations

import api.images.ImageService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import result.Outcome
import result.mapping.toResult

internal suspend fun deleteImageContinuation(imageServiceFlow: Flow<ImageService>, imageId: String): Outcome<Unit> {
    return try {
        val imageService = imageServiceFlow.first()
        val response = imageService.deleteImage(imageId)
        response.toResult()
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        Outcome.Failure.ThrowableFailure(throwable)
    }
}
