/*
 * Hides the generic error message by clearing its visibility flag.
 */
package app.background

internal class AcknowledgeGenericErrorAction(
    private val state: BackgroundEditorState,
) : () -> Unit {
    override fun invoke() {
        state.genericErrorVisible.value = false
    }
}
