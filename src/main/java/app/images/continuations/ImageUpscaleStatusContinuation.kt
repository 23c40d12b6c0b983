/*
 * Checks the progress of one upscale job by id, using the first ImageService the flow emits. A
 * successful reply is mapped to an ImageGenStatus through the repository mapper, and a failed
 * reply or thrown error becomes GenerationError.
 */
package app.images.continuations

import network.ApiResult
import api.images.ImageService
import app.imagegen2.ImageGenStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

internal class ImageUpscaleStatusContinuation(
  private val flow: Flow<ImageService>,
  private val upscaleId: String,
  private val repository: ImagesRepository,
) : suspend (CoroutineScope) -> ImageGenStatus {
  override suspend fun invoke(scope: CoroutineScope): ImageGenStatus =
    try {
      val imagesService: ImageService = flow.first()
      when (val r = imagesService.getUpscaleStatus(upscaleId)) {
        is ApiResult.Success -> repository.mapper.toUpscaleState(r.value)
        is ApiResult.Result -> ImageGenStatus.GenerationError(r.error)
      }
    } catch (e: CancellationException) {
      // Cancellation is rethrown so it is not reported as a generation error.
      throw e
    } catch (t: Throwable) {
      ImageGenStatus.GenerationError(t)
    }
}
