package app.suggestions

import kotlinx.coroutines.CoroutineScope
import app.account.PromptSuggestionMapper
import app.di.AppDependencies
import app.prompt.PromptMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.solbeno.glaad.features.suggestions.GetSuggestionsUseCase
import net.solbeno.glaad.ui.models.PromptEntry

/**
 * Holds the suggestions on show plus a reserve used to replace them as they are activated.
 */
class SuggestionsUiModel(
    private val dispatchers: AppDependencies,
    private val suggestionsUseCase: GetSuggestionsUseCase,
    private val promptMapper: PromptSuggestionMapper,
    private val session: PromptMapper,
    val scope: CoroutineScope
) {

    val uiState = MutableStateFlow(UiState())

    /**
     * The model launches its fetches in the given scope, so closing the scope cancels them.
     */
    interface Factory {
        fun create(scope: CoroutineScope): SuggestionsUiModel
    }

    data class UiState(
        val activeSuggestions: List<PromptEntry> = emptyList(),
        val availableSuggestions: List<PromptEntry> = emptyList(),
    )

    /**
     * Replaces both lists wholesale. Active takes up to 9 per category, in first-seen category
     * order. Any entry equal to one taken is left out of available.
     */
    fun refresh(mode: PromptSortMode) = scope.launch(dispatchers.ioDispatcher) {
        // fetch all suggestions for the given sort mode
        val entries = suggestionsUseCase.fetchSuggestions(
            sortMode = mode,
            categoryFilter = null
        ).map { promptMapper.toPromptEntry(it) }

        // take up to 9 suggestions from each category
        val (activeSuggestions, availableSuggestions) = entries.groupBy { it.category }
            .values.flatMap { it.take(9) }
            .let { suggestions -> suggestions to entries.filter { it !in suggestions } }

        // set the selected suggestions as active which will be displayed in UI
        // and store the remaining as available for replacing seen suggestions
        uiState.update { state ->
            state.copy(
                activeSuggestions = activeSuggestions,
                availableSuggestions = availableSuggestions,
            )
        }
    }

    fun activate(promptEntry: PromptEntry) = uiState.update { state ->
        // available suggestions of the same category as the activated one
        val sameCategory = state.availableSuggestions.filter { it.category == promptEntry.category }

        // fetch more suggestions of this category when fewer than 3 are left
        if (sameCategory.size < 3) {
            // The fetch is asynchronous, so the swap below still uses the pre-fetch list.
            scope.launch(dispatchers.ioDispatcher) {
                val category = session.toDomainCategory(promptEntry.category)

                val entries = suggestionsUseCase.fetchSuggestions(
                    sortMode = PromptSortMode.RANDOM,
                    categoryFilter = category,
                ).map { promptMapper.toPromptEntry(it) }

                // Fetched entries go first, so later activations of this category use them before
                // older ones. Duplicates are kept.
                uiState.update { state ->
                    UiState(
                        activeSuggestions = state.activeSuggestions,
                        availableSuggestions = entries + state.availableSuggestions
                    )
                }
            }
        }

        // replace the activated suggestion with the first available one of the same category
        val replacement = sameCategory.firstOrNull()
        // With no same-category replacement the state is returned unchanged, and the activated
        // entry stays active.
        replacement?.let {
            // Each `-` removes only the first equal element.
            UiState(
                activeSuggestions = (state.activeSuggestions - promptEntry) + replacement,
                availableSuggestions = state.availableSuggestions - replacement
            )
        } ?: state
    }
}
