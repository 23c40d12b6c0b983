/*
 * Builds a fresh paging source each time the pager asks for one, sending page loads to
 * PageMappingContinuation and load errors into the shared error state.
 */
package app.contentpreview

import androidx.paging.PagingSource
import kotlinx.coroutines.flow.MutableStateFlow
import ai.PreviewItem
import ai.PreviewState
import net.solbeno.glaad.features.profile.usecase.GetContentPreviewItemsUseCase
import app.network.GenericPagingSource

internal class PagingSourceFactory(
    private val errorState: MutableStateFlow<Throwable?>,
    private val params: PreviewState,
    private val useCase: GetContentPreviewItemsUseCase,
    ) : () -> PagingSource<Int, PreviewItem> {

    override fun invoke(): PagingSource<Int, PreviewItem> {
        // The 12 here matches the page size used by PageMappingContinuation and by the
        // PagingConfig.
        return GenericPagingSource(
            12,
            onError = ErrorStateContinuation(errorState),
            pageLoader = PageMappingContinuation(params, useCase)
        )
    }
}
