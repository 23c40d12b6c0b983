/*
 * Starts a session. It collects top-up events only when no session id is set yet, then stores the
 * prompt as the session id. If no suggestions are active, it refreshes them sorted by user
 * preferences.
 */
package image.session.ui

import app.suggestions.PromptSortMode
import kotlinx.coroutines.flow.first

internal class InitSessionLambda(
    private val viewModel: ImageSessionViewModel,
    private val prompt: String?,
) {
    suspend operator fun invoke() {
        if (viewModel.sessionIdState.value == null) {
            viewModel.walletUiModel.collectToppedUpEvents()
        }

        viewModel.sessionIdState.value = prompt

        val currentSuggestions = viewModel.suggestions.first()
        if (currentSuggestions.activeSuggestions.isEmpty()) {
            viewModel.suggestionsUiModel.refresh(PromptSortMode.USER_PREFERENCES)
        }
    }
}
