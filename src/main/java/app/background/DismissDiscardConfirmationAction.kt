/*
 * Hides the discard confirmation without leaving, so the edits stay.
 */
package app.background

internal class DismissDiscardConfirmationAction(
    private val state: BackgroundEditorState,
) : () -> Unit {
    override fun invoke() {
        state.discardConfirmationVisible.value = false
    }
}
