/*
 * Builds paged preview items by combining a refresh trigger, the login state, the caller's
 * selector and a shared error holder. Each combined value passes through invokeErrorContinuation,
 * which hands on the selector or logs and throws. flatMapLatest then starts a fresh paging flow
 * for that selector and cancels the previous one.
 */
package net.solbeno.glaad.features.profile.usecase

import auth.AuthApi
import androidx.paging.PagingData
import app.contentpreview.ItemsRefreshContinuation
import app.contentpreview.PreviewItemsFlow
import app.contentpreview.PreviewPagingContinuation
import app.contentpreview.SessionsInvalidationContinuation
import app.contentpreview.SessionsInvalidationFlow
import app.mapper.ServiceModelMapper as InMemoryContentMapper
import ai.PreviewItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import ai.PreviewState
import app.images.continuations.ImagesRepository
import app.images.continuations.ProfileRepository
import app.validity.ValidityHolder
import java.io.IOException

class GetContentPreviewItemsUseCase(
    val profileRepository: ProfileRepository,
    val imagesRepository: ImagesRepository,
    private val authApi: AuthApi,
    private val mapper: InMemoryContentMapper,
    val validityHolder: ValidityHolder,
) {
    /**
     * Pages the user's images or sessions for each selector; reloads on a new login state, on
     * invalidated sessions, and fails (logged) once a page fails to load.
     */
    operator fun invoke(selector: Flow<PreviewState>): Flow<PagingData<PreviewItem>> {
        // Made once per invoke call and shared with every paging flow started below. It starts at
        // null so combine can emit at once, and any later non-null value makes the next combined
        // emission throw.
        val errorState = MutableStateFlow<Throwable?>(null)
        val refreshes = flow<Any?> {
            ItemsRefreshContinuation()(this)
            emitAll(SessionsInvalidationFlow(validityHolder.isValid()).onEach(SessionsInvalidationContinuation(this@GetContentPreviewItemsUseCase)))
        }
        // combine waits until all four flows have emitted once, then runs again on each new value.
        // invokeErrorContinuation ignores the refresh and login values, so they only restart
        // paging.
        return combine(refreshes, PreviewItemsFlow(authApi.getLoginState()), selector, errorState) { refresh, login, params, error ->
            invokeErrorContinuation(refresh, login, params, error)
        }.flatMapLatest { params -> flow { PreviewPagingContinuation(errorState, this@GetContentPreviewItemsUseCase)(this, params) } }
    }

    class ContentPreviewItemsNotLoadedException(cause: Throwable?, selector: PreviewState) :
        IOException(Companion.describe(selector), cause) {

        companion object {
            /**
             * This sits in the companion because it runs inside the superclass constructor call,
             * before the instance exists. For example, a PreviewingSessions selector gives "Failed
             * to load user's sessions".
             */
            private fun describe(selector: PreviewState): String =
                "Failed to load user's ${
                    when (selector) {
                        is PreviewState.PreviewingImages -> "images"
                        is PreviewState.PreviewingSessions -> "sessions"
                    }
                }"
        }
    }
}
