package image.editor.ui

/**
 * Undo makes the previous history item current by lowering stepIndex.
 */
internal class ClickUndoFunction(private val state: ImageEditorState) : () -> Unit {
    override fun invoke() {
        state.history.canUndo()
        state.history.stepIndex.intValue = state.history.stepIndex.intValue - 1
    }
}
