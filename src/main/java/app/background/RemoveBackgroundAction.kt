/*
 * Forwards the remove-background request to the editor's onRemoveBackground callback.
 */
package app.background

internal class RemoveBackgroundAction(
    private val state: BackgroundEditorState,
) : () -> Unit {
    override fun invoke() {
        state.onRemoveBackground()
    }
}
