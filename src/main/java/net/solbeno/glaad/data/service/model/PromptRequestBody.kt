/*
 * Serializable request body wrapping the prompt entries under the field name prompt.
 */
package net.solbeno.glaad.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class PromptRequestBody(val prompt: List<PromptEntry>)
