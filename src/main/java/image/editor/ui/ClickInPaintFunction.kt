/*
 * Passes the current history snapshot, plus the file getCachedFile returns for its foreground
 * image URL, to the in-paint navigation callback.
 */
package image.editor.ui

import app.ui.compose.getCachedFile

internal class ClickInPaintFunction(private val state: ImageEditorState) : () -> Unit {
    override fun invoke() {
        // Throws when history has no current item; both values are that same item.
        val currentSnapshot = requireNotNull(state.history.current())
        val currentItem = requireNotNull(state.history.current())
        state.requestNavigationToInPaint(
            currentSnapshot,
            getCachedFile(state.context, currentItem.foregroundImageUrl)
        )
    }
}
