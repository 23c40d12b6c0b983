/*
 * Renders the editor toolbar from the shared state when called inside composition.
 */
package image.editor.ui

import androidx.compose.runtime.Composable

internal class EditorContentLambda(private val state: ImageEditorState) {
    @Composable
    operator fun invoke() = ImageEditorToolbar(state)
}
