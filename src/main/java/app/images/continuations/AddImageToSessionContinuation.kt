/*
 * Uploads a file to an image session and turns the reply into an Outcome. The current ImageService
 * is the first value of the flow.
 */
package app.images.continuations

import api.images.ImageService
import ai.PromptImage2
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import net.solbeno.glaad.data.service.model.AddImageToSessionRequest
import network.ApiResult
import result.Outcome

internal suspend fun addImageToSessionContinuation(imageServiceFlow: Flow<ImageService>, imageId: String,
                                                   adapter: ImagesRepository, file: File): Outcome<PromptImage2> {
    return try {
        val service = imageServiceFlow.first()
        // The repository builds the multipart part under the name "file".
        val part = adapter.createFilePart("file", file)
        val response = service.addImageToSession(AddImageToSessionRequest(imageId), part)
        when (response) {
            is ApiResult.Success -> Outcome.Success(adapter.mapper.toImageModel(response.value))
            is ApiResult.Result -> Outcome.Failure.ThrowableFailure(response.error)
        }
    } catch (cancellation: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of becoming a failure.
        throw cancellation
    } catch (throwable: Throwable) {
        // Any other error from the flow, the part creation or the mapping becomes a
        // ThrowableFailure, the same type used for a service-reported error.
        Outcome.Failure.ThrowableFailure(throwable)
    }
}
