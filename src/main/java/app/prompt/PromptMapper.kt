/*
 * Converts prompt entries between `PromptEntry` and `PromptEntry2`. On the `PromptEntry2` side, a
 * null category stands for NEGATIVE. It also creates new negative entries from plain text, and
 * every `PromptEntry` it builds gets a new random UUID.
 */
package app.prompt

import image.generation.model.DomainPromptCategory
import image.generation.model.PromptEntry2
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.PromptCategory
import java.util.UUID

class PromptMapper {

    /**
     * NEGATIVE has no domain category and becomes null; `toUiPrompt` maps null back to NEGATIVE.
     */
    fun toDomainCategory(resource: PromptCategory) =
        when (resource) {
            PromptCategory.SUBJECT -> DomainPromptCategory.SUBJECT
            PromptCategory.SCENE -> DomainPromptCategory.SCENE
            PromptCategory.AESTHETICS -> DomainPromptCategory.AESTHETICS
            PromptCategory.NEGATIVE -> null
        }

    /**
     * Each call draws a new UUID, so the same text passed twice gives two entries with different
     * ids.
     */
    fun createPromptEntry(text: String) = PromptEntry(
        id = UUID.randomUUID().toString(),
        text = text,
        category = PromptCategory.NEGATIVE
    )

    fun toDomainPrompt(resource: PromptEntry) = PromptEntry2(
        text = resource.text,
        suggestionId = resource.suggestionId,
        weight = resource.weight,
        category = toDomainCategory(resource.category)
    )

    fun toDomainPrompts(resource: List<PromptEntry>) =
        resource.sortedWith(PromptEntryComparator()).map { prompt: PromptEntry -> toDomainPrompt(prompt) }

    /**
     * `PromptEntry2` carries no id, so every call makes a new one; the same domain entry converted
     * twice yields different ids.
     */
    fun toUiPrompt(resource: PromptEntry2): PromptEntry {

        val uuid = UUID.randomUUID().toString()
        return PromptEntry(
            id = uuid,
            text = resource.text,
            suggestionId = resource.suggestionId,
            weight = resource.weight,
            category = when (resource.category) {
                DomainPromptCategory.SUBJECT -> PromptCategory.SUBJECT
                DomainPromptCategory.SCENE -> PromptCategory.SCENE
                DomainPromptCategory.AESTHETICS -> PromptCategory.AESTHETICS
                null -> PromptCategory.NEGATIVE
            }
        )
    }
}
