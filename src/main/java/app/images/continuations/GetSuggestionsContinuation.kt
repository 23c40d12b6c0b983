/*
 * Fetches prompt suggestions once per call. It takes the current ImageService from the flow, calls
 * it with the stored category, limit and sort mode, and converts the ApiResult to an Outcome. Any
 * exception other than cancellation becomes Outcome.Failure.Exception, so callers get failures as
 * values.
 */
package app.images.continuations

import api.images.ImageService
import app.suggestions.PromptSortMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CancellationException
import result.Outcome
import result.mapping.toResult
import image.generation.model.DomainPromptCategory
import net.solbeno.glaad.data.service.model.PromptSuggestionsResponse
import network.ApiResult

class GetSuggestionsContinuation(
    private val service: Flow<ImageService>,
    private val query: DomainPromptCategory?,
    private val limit: Int?,
    private val filter: PromptSortMode?
) {

    /**
     * Kept as a lambda so nothing runs until invoke. first() suspends until the flow emits a
     * service.
     */
    private val getSuggestions: suspend () -> ApiResult<PromptSuggestionsResponse, Unit> = {
        val obj = service.first()
        obj.getPromptSuggestions(query, limit, filter)
    }

    suspend operator fun invoke(): Outcome<PromptSuggestionsResponse> {
        // Cancellation is rethrown; any other error becomes a failed result.
        return try {
            getSuggestions.invoke().toResult()
        } catch (e: CancellationException) {
            // This catch must come before the Throwable catch, or cancellation would be turned
            // into a failure value.
            throw e
        } catch (e: Throwable) {
            Outcome.Failure.Exception(e)
        }
    }
}
