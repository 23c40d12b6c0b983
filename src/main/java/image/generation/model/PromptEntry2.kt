package image.generation.model

import net.solbeno.glaad.core.models.prompt.PromptCategory

/**
 * The prompt category of the domain: the same as the one the backend sends.
 */
typealias DomainPromptCategory = PromptCategory

/**
 * One prompt word of the domain model. A null category marks a negative prompt.
 */
data class PromptEntry2(
    val text: String,
    val suggestionId: String?,
    val weight: Int,
    val category: DomainPromptCategory?,
)
