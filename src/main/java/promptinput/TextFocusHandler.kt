package promptinput

import androidx.compose.ui.focus.FocusState

// Normalizes and submits the text when focus is lost, reports when focus is gained.
internal class TextFocusHandler(private val state: ChipTextFieldStateHolder) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        val isFocused = focusState.isFocused
        // Compares against the stored flag, so repeated events with unchanged focus do nothing. On
        // focus loss the text is capitalized before it is submitted.
        if (state.isFocused && !isFocused) {
            state.textState.value = state.textSanitizer.capitalizeFirst(state.textState.value)
            state.onSubmitText(state.textState.value, "", false)
        } else if (!state.isFocused && isFocused) {
            state.onFocusEvent()
        }
        state.isFocused = isFocused
    }
}
