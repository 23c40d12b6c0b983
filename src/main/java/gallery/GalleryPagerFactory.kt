/*
 * Gives Pager a new GenericPagingSource whenever one is requested. Each source pairs a fresh page
 * fetcher with an error handler that writes into the shared errorState.
 */
package gallery

import app.network.GenericPagingSource
import ai.PromptImage2 as GalleryImage
import kotlinx.coroutines.flow.MutableStateFlow
import net.solbeno.glaad.features.gallery.features.landing.usecase.GetGalleryImagesUseCase

class GalleryPagerFactory(
    private val errorState: MutableStateFlow<Throwable?>,
    private val useCase: GetGalleryImagesUseCase,
) : () -> GenericPagingSource<GalleryImage> {
    override fun invoke(): GenericPagingSource<GalleryImage> {
        val handler = GalleryErrorHandler(errorState)
        return GenericPagingSource(
            pageSize = 16,
            onError = handler::handle,
            pageLoader = GalleryPageFetcher(useCase)::invoke,
        )
    }
}
