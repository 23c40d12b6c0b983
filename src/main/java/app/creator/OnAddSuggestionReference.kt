/*
 * Callback for adding a suggestion chip. It first advances onboarding at the suggestion-chip
 * highlighting stage, passing the chip's domain prompt as metadata, and only then hands the entry
 * to the suggestion handler.
 */
package app.creator

import app.ui.theme.OnboardingStage
import features.onboarding.CreatorStageMetadata
import net.solbeno.glaad.ui.models.PromptEntry

internal class OnAddSuggestionReference(private val receiver: PromptInputState) : (PromptEntry) -> Unit {
    override fun invoke(entry: PromptEntry) {
        var metadata = CreatorStageMetadata.HighlightingSuggestionsStageMetadata(
            receiver.promptMapper
                .toDomainPrompt(
                    entry
                )
        )
        receiver.advanceOnboardingStage(
            OnboardingStage.HIGHLIGHTING_SUGGESTION_CHIPS,
            metadata,
        )
        receiver.onSuggestionAdded(entry)
    }
}
