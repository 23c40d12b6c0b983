/*
 * Clears the shared generic-error flag so the error notification hides.
 */
package image.editor.ui

internal class AcknowledgeGenericErrorFunction(private val state: ImageEditorState) : () -> Unit {
    override fun invoke() {
        state.genericErrorShown.value = false
    }
}
