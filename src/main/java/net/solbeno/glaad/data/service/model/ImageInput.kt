/*
 * Serializable image-generation input: a required type and prompt entries, with negative prompt,
 * ratio, output count and style ids null when unset.
 */
package net.solbeno.glaad.data.service.model

import generation.GenerationType
import kotlinx.serialization.Serializable

@Serializable
data class ImageInput(
    val type: GenerationType,
    val prompt: List<PromptEntry> = emptyList(),
    val negativePrompt: List<PromptEntry>? = null,
    val ratio: String? = null,
    val numberOfOutputs: Int? = null,
    val styleIds: List<String>? = null,
)
