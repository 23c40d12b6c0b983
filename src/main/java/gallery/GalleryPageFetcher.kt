/*
 * Loads one gallery page from the use case's repository; GalleryPagerFactory passes it to each
 * paging source as the page loader.
 */
package gallery

import ai.PromptImage2
import kotlinx.coroutines.withContext
import model.Page
import net.solbeno.glaad.features.gallery.features.landing.usecase.GetGalleryImagesUseCase

class GalleryPageFetcher(
    private val useCase: GetGalleryImagesUseCase,
) {
    suspend operator fun invoke(page: Int): Page<PromptImage2> {
        val repository = useCase.repository
        // Loads one page of 16 images on the repository's dispatcher
        return withContext(repository.dispatchers.ioDispatcher) {
            // This page size of 16 is a separate literal from the sizes given to
            // GenericPagingSource and PagingConfig, so change all of them together.
            repository.getImages(page, 16)
        }
    }
}
