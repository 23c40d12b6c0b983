/*
 * Serializable body of an image generation request built from prompt entry lists and a generation
 * type. Size, session, in-paint mode and guidance scale are nullable with null defaults, so
 * callers may leave them unset.
 */
package net.solbeno.glaad.data.service.model

import generation.GenerationType
import generation.InPaintAction
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GenerateImageRequest(
    val type: GenerationType,
    val prompt: List<PromptEntry>,
    val negativePrompt: List<PromptEntry>,
    val width: Int? = null,
    val height: Int? = null,
    val numberOfOutputs: Int,
    val creationSessionId: String? = null,
    val styleIds: List<String> = emptyList(),
    val isDraft: Boolean = false,
    @SerialName("mode")
    val inPaintAction: InPaintAction? = null,
    val guidanceScale: Float? = null,
)
