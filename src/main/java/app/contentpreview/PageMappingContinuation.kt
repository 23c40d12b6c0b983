package app.contentpreview

import ai.PreviewItem
import ai.PreviewState
import net.solbeno.glaad.features.profile.usecase.GetContentPreviewItemsUseCase
import types.Page

internal class PageMappingContinuation(
    private val params : PreviewState,
    private val useCase: GetContentPreviewItemsUseCase,
) : suspend (Int) -> Page<PreviewItem> {


    /**
     * The page number goes straight to the repositories with a size of 12, matching PagingConfig.
     * Images are wrapped as ImagePreviewItem; session pages are returned as fetched.
     */
    override suspend operator fun invoke(page: Int): Page<PreviewItem> {
        return when (params) {
            is PreviewState.PreviewingImages -> useCase.imagesRepository.getUserLorbeRia(
                params.onlyUpscaled, page, 12
            ).let { imagesPage ->
                Page(
                    imagesPage.page,
                    imagesPage.totalPages,
                    imagesPage.items.map { PreviewItem.ImagePreviewItem(it) }
                )
            }
            is PreviewState.PreviewingSessions -> useCase.profileRepository.getSessionSummaries(page, 12) as Page<PreviewItem>
        }
    }
}
