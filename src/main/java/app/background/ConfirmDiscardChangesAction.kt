/*
 * Closes the discard confirmation, then leaves the editor with navigateUp(true).
 */
package app.background

internal class ConfirmDiscardChangesAction(
    private val state: BackgroundEditorState,
) : () -> Unit {
    override fun invoke() {
        state.discardConfirmationVisible.value = false
        state.navigateUp(true)
    }
}
