/*
 * Fetches prompt suggestions on the I/O dispatcher from the dependency container. Each call builds
 * a fresh GetSuggestionsContinuation, so the service is read from the flow anew every time. Null
 * arguments are passed through unchanged.
 */
package app.images.continuations

import api.images.ImageService
import app.di.AppDependencies
import app.mapper.ServiceModelMapper
import app.screen.ScreenMetrics
import app.suggestions.PromptSortMode
import image.generation.model.DomainPromptCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import net.solbeno.glaad.data.service.model.PromptSuggestionsResponse
import result.Outcome

/**
 * Holds the service flow and helpers for the prompt-suggestion calls.
 */
class SuggestionsRepository(
    val service: Flow<ImageService>,
    val dispatchers: AppDependencies,
    val mapper: ServiceModelMapper,
    val sizeResolver: ScreenMetrics
) {
    /**
     * Switching context keeps the network call off the caller's thread. Failures arrive as Outcome
     * values rather than exceptions, except cancellation.
     */
    suspend fun executeSuggestionsRequest(
        category: DomainPromptCategory?,
        size: Int?,
        sortMode: PromptSortMode?,
    ): Outcome<PromptSuggestionsResponse> =
        withContext(dispatchers.ioDispatcher) { GetSuggestionsContinuation(service, category, size, sortMode)() }
}
