/*
 * Fetches prompt suggestions once the user is no longer logged out, sizing the request by whether
 * a category filter is set. Failures are logged and give an empty list rather than an error.
 */
package net.solbeno.glaad.features.suggestions

import auth.AuthApi
import kotlinx.coroutines.flow.first
import logging.Logger2
import image.generation.model.DomainPromptCategory
import net.solbeno.glaad.data.service.model.PromptSuggestion
import app.images.continuations.SuggestionsRepository
import result.Outcome
import app.suggestions.PromptSortMode
import java.io.IOException

class GetSuggestionsUseCase(
    private val authApi: AuthApi,
    private val suggestionsRepository: SuggestionsRepository,
) {
    suspend fun fetchSuggestions(
        sortMode: PromptSortMode?,
        categoryFilter: DomainPromptCategory?,
    ): List<PromptSuggestion> {
        // Waits until the login state allows the request
        authApi.getLoginState().first { it !is auth.state.AuthState.LoggedOut }
        // A filtered request asks for 27 items, and an unfiltered one asks for 27 per category,
        // for example 108 if there are four categories.
        val count = categoryFilter?.let { 27 } ?: MAX_SUGGESTIONS
        val outcome = suggestionsRepository.executeSuggestionsRequest(categoryFilter, count, sortMode)
        return when (outcome) {
            is Outcome.Success -> {
                outcome.value.promptSuggestions
            }

            is Outcome.Failure -> {
                Logger2.error(SuggestionsNotFetchedException(outcome.error))
                // Callers therefore cannot tell a failed request from a genuinely empty result.
                listOf()
            }
        }
    }

    class SuggestionsNotFetchedException(cause: Throwable?) :
        IOException("Failed to fetch prompt suggestions", cause)

    companion object {
        val MAX_SUGGESTIONS = DomainPromptCategory.entries.size * 27
    }
}
