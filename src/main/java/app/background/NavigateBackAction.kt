/*
 * Forwards a back press to BackgroundEditorState.onBackPressed and does nothing else.
 */
package app.background

internal class NavigateBackAction(
    private val state: BackgroundEditorState,
) : () -> Unit {
    override fun invoke() {
        state.onBackPressed()
    }
}
