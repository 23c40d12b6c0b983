/*
 * Opens the color suggestion list with the fixed defaultColorPairs.
 */
package app.background

internal class SetBackgroundColorAction(
    private val state: BackgroundEditorState,
) : () -> Unit {
    override fun invoke() {
        state.colorSuggestions.value = BackgroundEditorState.defaultColorPairs
    }
}
