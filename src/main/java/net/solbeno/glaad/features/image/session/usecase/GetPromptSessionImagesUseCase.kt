/*
 * Exposes a paged flow of a session's images, driven by an error state that starts as null. Each
 * state value first passes through LoadSessionErrorHandler, which throws on any non-null error and
 * so ends the flow. Otherwise flatMapLatest hands the state, this use case and the session id to
 * LorbeRiaFlatMap, which emits into the new flow.
 */
package net.solbeno.glaad.features.image.session.usecase

import ai.PromptImage2
import androidx.paging.PagingData
import app.image.LorbeRiaFlatMap
import app.images.continuations.ImagesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import retrofit2.HttpException

class GetPromptSessionImagesUseCase(
    val repository: ImagesRepository
) {
    /**
     * Pages the session's images; a failed page load ends the flow with SessionNotLoadedException
     * (a 404 carries SessionNotFoundException as its cause).
     */
    operator fun invoke(sessionId: String): Flow<PagingData<PromptImage2>> {
        val errorState = MutableStateFlow<Throwable?>(null)
        // onEach runs before flatMapLatest, so a non-null error throws before any new inner flow
        // starts.
        return errorState.onEach(LoadSessionErrorHandler(sessionId)::handle)
            .flatMapLatest { error -> flow { LorbeRiaFlatMap(errorState, this@GetPromptSessionImagesUseCase, sessionId)(this, error) } }
    }

    /**
     * Wraps a 404 HttpException and becomes the cause of SessionNotLoadedException.
     */
    class SessionNotFoundException(exception: HttpException) : Exception(exception)
}
