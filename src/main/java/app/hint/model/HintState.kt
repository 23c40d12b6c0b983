/*
 * A hint is either plain text or one pointing to the suggestions.
 */
package app.hint.model

internal sealed interface HintState {
    data class SimpleHint(val text: String) : HintState
    data object HintPointingToSuggestions : HintState
}
