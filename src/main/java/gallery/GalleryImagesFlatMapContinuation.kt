/*
 * Each call builds a new Pager and emits all of its paged gallery image stream into the given
 * collector. The Pager gets its paging sources from GalleryPagerFactory, which reports load
 * failures into the shared errorState.
 */
package gallery

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import ai.PromptImage2 as GalleryImage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import net.solbeno.glaad.features.gallery.features.landing.usecase.GetGalleryImagesUseCase

class GalleryImagesFlatMapContinuation(
    private val errorState: MutableStateFlow<Throwable?>,
    private val useCase: GetGalleryImagesUseCase,
) {
    suspend operator fun invoke(
        collector: FlowCollector<PagingData<GalleryImage>>,
        error: Throwable?,
    ) {
        // Loading starts again once fewer than 62 items remain past the viewed position, which is
        // roughly four pages of 16.
        val config = PagingConfig(
            pageSize = 16,
            prefetchDistance = 62,
        )
        collector.emitAll(
            Pager(
                config = config,
                pagingSourceFactory = GalleryPagerFactory(errorState, useCase),
            ).flow
        )
    }
}
