/*
 * Per-stage tracking data: none for the terms screen, the picked suggestion for the chips tooltip,
 * and the picked category for the categories tooltip.
 */
package features.onboarding

import image.generation.model.DomainPromptCategory
import image.generation.model.PromptEntry2

sealed interface CreatorStageMetadata {
    data object EmptyMetadata : CreatorStageMetadata

    data class HighlightingSuggestionsStageMetadata(
        val pickedSuggestion: PromptEntry2
    ) : CreatorStageMetadata

    data class HighlightingCategoriesStageMetadata(
        val pickedCategory: DomainPromptCategory
    ) : CreatorStageMetadata
}
