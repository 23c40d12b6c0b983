/*
 * Requests a page of creation sessions, passing offset as pageIndex and a thumbnail width of a
 * quarter of the screen width, then maps the response into a Page of SessionSummary with the
 * repository's mapper. Exceptions are not caught here and reach the caller.
 */
package app.images.continuations

import api.images.ImageService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import model.Page
import ai.PreviewItem.SessionSummary

suspend fun getCurrentUserCreationsSessionSummaries(
    service: Flow<ImageService>,
    offset: Int,
    pageSize: Int,
    repository: ImagesRepository
): Page<SessionSummary> {
    val imageService = service.first()
    return repository.mapper.mapSessionPage(
        imageService.getCreationSessions(
            pageIndex = offset,
            pageSize = pageSize,
            thumbnailWidth = repository.sizeResolver.widthPixels / 4,
            thumbnailHeight = 0
        )
    )
}
