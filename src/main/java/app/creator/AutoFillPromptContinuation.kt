/*
 * Handles an auto-fill request from the creator screen. It shows the loading indicator and sends
 * the current prompts to the auto-fill use case. On success it writes the filled entries into the
 * UI state and hides the indicator in the same update. On failure it hides the indicator and emits
 * a generic error event.
 */
package app.creator

import image.generation.model.PromptEntry2 as Prompt
import net.solbeno.glaad.features.creator.usecase.AutoFillPromptUseCase
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.PromptParameters

suspend fun CreatorViewModel.onAutoFillPrompt(prompts: List<PromptEntry>) {
    setShowingLoadingProgress(true)
    val result = autoFillPrompt.autoFill(
        ArrayList(promptMapper.toDomainPrompts(prompts))
    )
    if (result is AutoFillPromptUseCase.AutoFillPromptResult.PromptAutoFilled) {
        val r = result
        var oldState: CreatorViewModel.UiState
        var newState: CreatorViewModel.UiState
        // Retry until the update is applied on top of the latest state.
        do {
            oldState = uiState.value
            var parameters: PromptParameters? = oldState.preFilledParameters
            if (parameters == null) {
                // With no pre-filled parameters yet, freshly built default parameters receive the
                // auto-filled entries.
                parameters = parametersMapper.buildParameters()
            }
            val entries = r.allEntries.map { prompt: Prompt ->
                    promptMapper.toUiPrompt(
                        prompt
                    )
                }
            // Clearing the progress flag in the same copy makes entries and loading change
            // together in one compareAndSet. The mapping above runs again on each retry.
            newState = oldState.copy(
                preFilledParameters = parameters.copy(promptEntries = entries),
                isShowingLoadingProgress = false
            )
        } while (!uiState.compareAndSet(oldState, newState))
    } else if (result is AutoFillPromptUseCase.AutoFillPromptResult.AutoFillingPromptFailed) {
        setShowingLoadingProgress(false)
        refreshRequests.emit(CreatorViewModel.UiEvent.ShowGenericError)
    }
}
