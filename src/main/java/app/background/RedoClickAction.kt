/*
 * Forwards a redo click to BackgroundEditorState.onRedo and does nothing else.
 */
package app.background

internal class RedoClickAction(
    private val state: BackgroundEditorState,
) : () -> Unit {
    override fun invoke() {
        state.onRedo()
    }
}
