/*
 * Passes the current history snapshot, plus the file getCachedFile returns for its foreground
 * image URL, to the background-editor navigation callback.
 */
package image.editor.ui

import app.ui.compose.getCachedFile

internal class ClickBackgroundFunction(private val state: ImageEditorState) : () -> Unit {
    override fun invoke() {
        // Throws when history has no current item; both values below are that same item.
        val currentSnapshot = requireNotNull(state.history.current())
        val currentItem = requireNotNull(state.history.current())
        state.requestNavigationToBackgroundEditor(
            currentSnapshot,
            getCachedFile(state.context, currentItem.foregroundImageUrl)
        )
    }
}
