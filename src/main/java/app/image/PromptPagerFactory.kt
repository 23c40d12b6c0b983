/*
 * Creates a fresh paging source on each call, routing load errors into the shared error state and
 * page loads through a loader bound to the session.
 */
package app.image

import ai.PromptImage2
import androidx.paging.PagingSource
import app.network.GenericPagingSource
import kotlinx.coroutines.flow.MutableStateFlow
import net.solbeno.glaad.features.image.session.usecase.GetPromptSessionImagesUseCase

class PromptPagerFactory(
    private val errorState: MutableStateFlow<Throwable?>,
    private val useCase: GetPromptSessionImagesUseCase,
    private val sessionId: String,
) : Function0<PagingSource<Int, PromptImage2>> {

    /**
     * Paging asks for a new source after each invalidation, so nothing here is cached.
     */
    override fun invoke(): PagingSource<Int, PromptImage2> {
        // pageSize mirrors the loader's fixed page size of 20.
        return GenericPagingSource(
            pageSize = 20,
            onError = PromptErrorCollector(errorState)::collect,
            pageLoader = LorbeRiaPageLoader(useCase, sessionId)::load,
        )
    }
}
