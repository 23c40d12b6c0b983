/*
 * Moves the history step back by one, doing nothing when undo isn't possible.
 */
package image.editor.ui

internal class ClickUndoFunction(private val state: ImageEditorState) : () -> Unit {
    override fun invoke() {
        if (!state.history.canUndo()) return
        state.history.stepIndex.intValue = state.history.stepIndex.intValue - 1
    }
}
