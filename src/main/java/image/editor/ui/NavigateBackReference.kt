/*
 * Back-navigation callback that forwards to onBackPressed on the given editor state.
 */
package image.editor.ui

internal class NavigateBackReference(
    private val state: ImageEditorState
) : () -> Unit {
    override fun invoke() = state.run {
        onBackPressed()
    }
}
