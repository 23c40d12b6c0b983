/*
 * Converts a PromptSuggestion into a PromptEntry, matching categories by ordinal position rather
 * than by name.
 */
package app.account

import java.util.UUID
import net.solbeno.glaad.data.service.model.PromptSuggestion
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.PromptCategory

object PromptSuggestionMapper {

    /**
     * Each call draws a new random UUID, so mapping one suggestion twice yields distinct ids,
     * while suggestionId keeps the source id.
     */
    fun toPromptEntry(resource: PromptSuggestion) =
        PromptEntry(
            id = UUID.randomUUID().toString(),
            text = resource.word,
            suggestionId = resource.id,
            category = when (resource.category.ordinal) {
                0 -> PromptCategory.SUBJECT
                1 -> PromptCategory.SCENE
                2 -> PromptCategory.AESTHETICS
                else -> throw NoWhenBranchMatchedException()
            }
        )
}
