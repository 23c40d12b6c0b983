/*
 * Exit-confirmation callback: it clears the confirmation flag, then navigates up with true on the
 * given editor state.
 */
package image.editor.ui

internal class ConfirmExitReference(
    private val state: ImageEditorState
) : () -> Unit {

    override fun invoke() = state.run {
        exitConfirmationState.value = false
        navigateUp(true)
    }
}
