/*
 * Polls one image's generation state: it takes the first ImageService from the flow, fetches the
 * image by id and maps a success through the repository mapper. An error reply or any thrown
 * failure becomes GenerationError.
 */
package app.images.continuations

import network.ApiResult
import api.images.ImageService
import app.imagegen2.ImageGenState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

internal class ImageGenerationStatusContinuation(
  private val flow: Flow<ImageService>,
  private val imageId: String,
  private val repository: ImagesRepository,
) : suspend (CoroutineScope) -> ImageGenState {
  override suspend fun invoke(scope: CoroutineScope): ImageGenState =
    try {
      val imagesService: ImageService = flow.first()
      when (val r = imagesService.getImage(imageId)) {
        is ApiResult.Success -> repository.mapper.toGenerationState(r.value)
        is ApiResult.Result -> ImageGenState.GenerationError(r.error)
      }
    } catch (e: CancellationException) {
      // Cancellation propagates rather than turning into GenerationError.
      throw e
    } catch (t: Throwable) {
      ImageGenState.GenerationError(t)
    }
}
