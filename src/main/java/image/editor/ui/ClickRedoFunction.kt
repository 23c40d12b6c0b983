/*
 * Moves the history step forward by one, doing nothing when redo isn't possible.
 */
package image.editor.ui

internal class ClickRedoFunction(private val state: ImageEditorState) : () -> Unit {
    override fun invoke() {
        if (!state.history.canRedo()) return
        state.history.stepIndex.intValue = state.history.stepIndex.intValue + 1
    }
}
