/*
 * Saves the current snapshot and exits; does nothing when history has no current item.
 */
package image.editor.ui

internal class ClickSubmitFunction(private val state: ImageEditorState) : () -> Unit {
    override fun invoke() {
        state.history.current()?.let { snapshot ->
            state.saveImageAndExit(snapshot)
        }
    }
}
