/*
 * Serializable response holding the suggestion list under the field name promptSuggestions.
 */
package net.solbeno.glaad.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class PromptSuggestionsResponse(val promptSuggestions: List<PromptSuggestion>)
