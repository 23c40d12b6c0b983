package gallery

import kotlinx.coroutines.withContext
import net.solbeno.glaad.features.gallery.features.landing.usecase.GetGalleryImagesUseCase

class GalleryPageFetcher(
    private val useCase: GetGalleryImagesUseCase,
) {
    /**
     * The page index is passed straight through, and 16 must match the paging source's pageSize.
     */
    suspend operator fun invoke(page: Int): Any {
        val repository = useCase.repository
        val imagesState = repository.imagesState
        // Loads one page of 16 images on the repository's dispatcher
        return withContext(repository.dispatchers.ioDispatcher) {
            repository.loadImages(imagesState, page, 16)
        }
    }
}
