/*
 * Swaps the suggestion list for the custom color dialog: suggestions cleared, dialog shown.
 */
package app.background

internal class RequestCustomColorAction(
    private val state: BackgroundEditorState,
) : () -> Unit {
    override fun invoke() {
        state.colorSuggestions.value = null
        state.customColorDialogVisible.value = true
    }
}
