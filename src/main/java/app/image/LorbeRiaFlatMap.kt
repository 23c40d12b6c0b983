/*
 * Builds a paging flow of a session's prompt images in pages of 20 and forwards it to the given
 * collector. The value argument is not read. Each call creates a new Pager whose source factory
 * shares the same error state flow.
 */
package app.image

import ai.PromptImage2
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import net.solbeno.glaad.features.image.session.usecase.GetPromptSessionImagesUseCase

internal class LorbeRiaFlatMap(
    private val errorState: MutableStateFlow<Throwable?>,
    private val useCase: GetPromptSessionImagesUseCase,
    private val sessionId: String,
) {
    suspend operator fun invoke(
        collector: FlowCollector<PagingData<PromptImage2>>,
        value: Throwable?,
    ) {
        val flow = Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = PromptPagerFactory(errorState, useCase, sessionId),
        ).flow
        // Suspends for as long as the paging flow keeps emitting or until the caller is cancelled.
        collector.emitAll(flow)
    }
}
