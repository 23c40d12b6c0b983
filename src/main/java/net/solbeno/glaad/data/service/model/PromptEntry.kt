/*
 * Serializable prompt word with a nullable id; weight defaults to zero and category to null, so
 * both may be absent when decoding.
 */
package net.solbeno.glaad.data.service.model

import kotlinx.serialization.Serializable
import net.solbeno.glaad.core.models.prompt.PromptCategory

@Serializable
data class PromptEntry(
    val word: String,
    val id: String?,
    val weight: Int = 0,
    val category: PromptCategory? = null,
)
