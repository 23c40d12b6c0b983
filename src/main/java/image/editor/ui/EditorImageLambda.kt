/*
 * Renders the editor image composable from the shared state when called inside composition.
 */
package image.editor.ui

import androidx.compose.runtime.Composable

internal class EditorImageLambda(private val state: ImageEditorState) {
    @Composable operator fun invoke() = EditorImage(state)
}
