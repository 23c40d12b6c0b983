/*
 * Fetches the onboarding images offered as preferences, with square thumbnails a quarter of the
 * screen width. Each image becomes an ImagePreference2 that holds only its id and URL.
 */
package app.images.continuations

import network.ApiResult
import api.images.ImageService
import ai.ImagePreference2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import result.Outcome

internal class PreferableImagesContinuation(
  private val flow: Flow<ImageService>,
  private val repository: ImagesRepository,
) : suspend (CoroutineScope) -> Outcome<List<ImagePreference2>> {
  override suspend fun invoke(scope: CoroutineScope): Outcome<List<ImagePreference2>> =
    try {
      val imagesService: ImageService = flow.first()
      val size = repository.sizeResolver.widthPixels / 4
      // An error reply maps to Failure.Error, while a thrown exception other than cancellation
      // maps to Failure.Unexpected, so callers can tell the two apart.
      when (val response = imagesService.getOnboardingImages(thumbnailWidth = size, thumbnailHeight = size)) {
        is ApiResult.Success ->
          Outcome.Success(
            response.value.images
              .map { ImagePreference2(id = it.id, imageUrl = it.imageUrl) }
          )
        is ApiResult.Result -> Outcome.Failure.Error(response.error)
      }
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Outcome.Failure.Unexpected(t)
    }
}
