/*
 * Serializable suggestion whose id, word and category are all required; unlike PromptEntry, none
 * is nullable or defaulted.
 */
package net.solbeno.glaad.data.service.model

import kotlinx.serialization.Serializable
import net.solbeno.glaad.core.models.prompt.PromptCategory

@Serializable
data class PromptSuggestion(
    val id: String,
    val word: String,
    val category: PromptCategory,
)
