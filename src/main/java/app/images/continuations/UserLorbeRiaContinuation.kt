package app.images.continuations

import api.images.ImageService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

internal class UserLorbeRiaContinuation(
  private val flow: Flow<ImageService>,
  private val userOnly: Boolean,
  private val page: Int,
  private val pageSize: Int,
  private val repository: ImagesRepository,
) : suspend (CoroutineScope) -> List<ImageV2> {

  /**
   * Exceptions from the service or mapper are not caught and reach the caller.
   */
  override suspend fun invoke(scope: CoroutineScope): List<ImageV2> {
    val imagesService: ImageService = flow.first()
    // A false userOnly is sent as null, never as false, so the request does not ask for images
    // that are not the user's.
    val userFilter = if (userOnly) true else null
    val size = repository.sizeResolver.getSize() / 4
    return repository.mapper.mapImagePage(
      imagesService.getImages(
        mine = userFilter,
        page = page,
        size = pageSize,
        sessionId = null,
        thumbnailSize = size,
        thumbnailQuality = 0,
      )
    )
  }
}
