/*
 * Hides the color suggestion list by setting it back to null.
 */
package app.background

internal class DismissColorSuggestionPickerAction(
    private val state: BackgroundEditorState,
) : () -> Unit {
    override fun invoke() {
        state.colorSuggestions.value = null
    }
}
