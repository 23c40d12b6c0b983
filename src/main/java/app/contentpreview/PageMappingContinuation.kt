/*
 * Loads one page of preview items for a page number, and picks the source from the preview state.
 * Images come through UserLorbeRiaContinuation and are wrapped as image items, while sessions come
 * from getCurrentUserCreationsSessionSummaries. Both calls run on their repository's IO dispatcher
 * with a fixed page size of 12, which matches the paging config and the paging source.
 */
package app.contentpreview

import ai.PreviewItem
import ai.PreviewState
import net.solbeno.glaad.features.profile.usecase.GetContentPreviewItemsUseCase
import app.images.continuations.UserLorbeRiaContinuation
import app.images.continuations.getCurrentUserCreationsSessionSummaries
import kotlinx.coroutines.withContext
import model.Page

internal class PageMappingContinuation(
    private val params : PreviewState,
    private val useCase: GetContentPreviewItemsUseCase,
) : suspend (Int) -> Page<PreviewItem> {


    override suspend operator fun invoke(page: Int): Page<PreviewItem> {
        return when (params) {
            is PreviewState.PreviewingImages -> withContext(useCase.imagesRepository.dispatchers.ioDispatcher) {
                // A new instance is built for each call and invoked with the surrounding coroutine
                // scope as its argument.
                UserLorbeRiaContinuation(useCase.imagesRepository.service, params.onlyUpscaled, page, 12, useCase.imagesRepository)(this)
            }.let { imagesPage ->
                Page(
                    imagesPage.totalResults,
                    imagesPage.pageIndex,
                    imagesPage.results.map { PreviewItem.ImagePreviewItem(it) }
                )
            }
            is PreviewState.PreviewingSessions -> withContext(useCase.profileRepository.dispatchers.ioDispatcher) {
                // Unlike the images branch, this result is not mapped item by item; it is cast
                // straight to the returned page type.
                getCurrentUserCreationsSessionSummaries(useCase.profileRepository.service, page, 12, useCase.imagesRepository)
            } as Page<PreviewItem>
        }
    }
}
