/*
 * Loads one page of images for a session, with thumbnails a quarter of the screen width, and
 * converts the reply into a Page through the repository mapper.
 */
package app.images.continuations

import api.images.ImageService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import ai.PromptImage2
import model.Page

internal class SessionLorbeRiaContinuation(
  private val flow: Flow<ImageService>,
  private val sessionId: String,
  private val page: Int,
  private val pageSize: Int,
  private val repository: ImagesRepository,
) : suspend (CoroutineScope) -> Page<PromptImage2> {
  override suspend fun invoke(scope: CoroutineScope): Page<PromptImage2> {
    // There is no try block here, so exceptions from the flow, the call or the mapper reach the
    // caller, and first() throws if the flow completes without emitting.
    val imagesService: ImageService = flow.first()
    val size = repository.sizeResolver.widthPixels / 4
    return repository.mapper.mapImagePage(
      imagesService.getImages(
        sessionId = sessionId,
        upscaled = null,
        pageIndex = page,
        pageSize = pageSize,
        thumbnailWidth = size,
        thumbnailHeight = 0,
      )
    )
  }
}
