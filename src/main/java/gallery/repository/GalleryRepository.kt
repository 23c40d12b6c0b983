/*
 * Wraps GalleryApi calls on the IO dispatcher and takes the API instance from the first value of
 * apiProvider on every call. Image pages go through the mapper, and remix increments become an
 * Outcome.
 */
package gallery.repository

import app.di.AppDependencies
import app.mapper.ServiceModelMapper
import app.screen.ScreenMetrics
import core.data.ApiResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import result.Outcome
import result.mapping.toResult

class GalleryRepository(
    private val apiProvider: Flow<GalleryApi>,
    val dispatchers: AppDependencies,
    private val mapper: ServiceModelMapper,
    private val sizeResolver: ScreenMetrics,
) {
    suspend fun getImages(page: Int, pageSize: Int) =
        withContext(dispatchers.ioDispatcher) {
            // The thumbnail width is a quarter of the screen width in pixels, so 1080 gives 270.
            // The height is always sent as 0.
            mapper.mapImagePage(
                apiProvider.first().fetchFeaturedImages(page, pageSize, sizeResolver.widthPixels / 4, 0)
            )
        }

    suspend fun incrementRemixCounter(imageId: String): Outcome<Unit> =
        withContext(dispatchers.ioDispatcher) {
            try {
                @Suppress("UNCHECKED_CAST")
                (apiProvider.first().incrementRemixCounter(imageId) as ApiResult<Unit, Unit>).toResult()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Outcome.Failure.Exception(e)
            }
        }
}
