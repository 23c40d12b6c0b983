/*
 * Feeds a collector with the paging data stream for a given preview state. Each call builds a
 * Pager with page size 12, whose sources come from PagingSourceFactory and share one error state
 * flow.
 */
package app.contentpreview

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import ai.PreviewItem
import ai.PreviewState
import net.solbeno.glaad.features.profile.usecase.GetContentPreviewItemsUseCase

internal class PreviewPagingContinuation(
    private val errorState: MutableStateFlow<Throwable?>,
    private val useCase: GetContentPreviewItemsUseCase,
) : suspend (FlowCollector<PagingData<PreviewItem>>, PreviewState) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<PagingData<PreviewItem>>, params: PreviewState) {
        val pagingConfig = PagingConfig(
            pageSize = 12
        )
        // emitAll suspends while the pager's flow keeps emitting, so this call returns only when
        // that flow ends or is cancelled.
        collector.emitAll(
            Pager(
                pagingConfig,
                pagingSourceFactory = PagingSourceFactory(
                    errorState, params, useCase
                )
            ).flow
        )
    }
}
