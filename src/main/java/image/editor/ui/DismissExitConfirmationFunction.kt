/*
 * Clears the shared exit-confirmation flag that onBackPressed sets in ImageEditorState.
 */
package image.editor.ui

internal class DismissExitConfirmationFunction(private val state: ImageEditorState) : () -> Unit {
    override fun invoke() {
        state.exitConfirmationState.value = false
    }
}
