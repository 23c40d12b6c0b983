/*
 * Loads the available image styles with square thumbnails a quarter of the screen width and maps
 * each one to a style model. Errors come back as Outcome.Failure.Error rather than being thrown,
 * except cancellation.
 */
package app.images.continuations

import network.ApiResult
import api.images.ImageService
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import result.Outcome
import image.generation.model.ImageStyle2

internal class ImageStylesContinuation(
  private val flow: Flow<ImageService>,
  private val repository: ImagesRepository,
) : suspend (CoroutineScope) -> Outcome<List<ImageStyle2>> {
  override suspend fun invoke(scope: CoroutineScope): Outcome<List<ImageStyle2>> =
    try {
      val imagesService: ImageService = flow.first()
      // Integer division gives the square size, so a widthPixels of 1080 asks for 270 by 270.
      val size = repository.sizeResolver.widthPixels / 4
      // A missing error in the failure reply is replaced by an IOException, so the Failure always
      // holds a Throwable.
      when (val r = imagesService.getImageStyles(size, size)) {
        is ApiResult.Success -> Outcome.Success(r.value.map { repository.mapper.toStyleModel(it) })
        is ApiResult.Result ->
          Outcome.Failure.Error(r.error ?: IOException("Failed to get image styles"))
      }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Outcome.Failure.Error(e)
    }
}
