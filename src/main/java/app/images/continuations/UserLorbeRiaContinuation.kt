/*
 * Loads one page of images that is not tied to a session and can be filtered, with thumbnails a
 * quarter of the screen width. The reply is converted into a Page through the repository mapper,
 * and any exception reaches the caller.
 */
package app.images.continuations

import api.images.ImageService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import ai.PromptImage2
import model.Page

internal class UserLorbeRiaContinuation(
  private val flow: Flow<ImageService>,
  private val userOnly: Boolean,
  private val page: Int,
  private val pageSize: Int,
  private val repository: ImagesRepository,
) : suspend (CoroutineScope) -> Page<PromptImage2> {

  override suspend fun invoke(scope: CoroutineScope): Page<PromptImage2> {
    val imagesService: ImageService = flow.first()
    // False becomes null, so getImages receives either true or no value for upscaled, never false.
    val userFilter = if (userOnly) true else null
    val size = repository.sizeResolver.widthPixels / 4
    return repository.mapper.mapImagePage(
      imagesService.getImages(
        upscaled = userFilter,
        pageIndex = page,
        pageSize = pageSize,
        sessionId = null,
        thumbnailWidth = size,
        thumbnailHeight = 0,
      )
    )
  }
}
