/*
 * Forwards an undo click to BackgroundEditorState.onUndo and does nothing else.
 */
package app.background

internal class UndoClickAction(
    private val state: BackgroundEditorState,
) : () -> Unit {
    override fun invoke() {
        state.onUndo()
    }
}
