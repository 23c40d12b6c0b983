/*
 * Wrapper, callable in composition, that renders the editor bottom bar from the shared state.
 */
package image.editor.ui

import androidx.compose.runtime.Composable

internal class BottomBarLambda(private val state: ImageEditorState) {
    @Composable operator fun invoke() = ImageEditorBottomBar(state)
}
