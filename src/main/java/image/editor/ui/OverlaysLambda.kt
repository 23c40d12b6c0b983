package image.editor.ui

import androidx.compose.runtime.Composable

/**
 * Wraps ImageEditorOverlays as a composable slot bound to this state.
 */
internal class OverlaysLambda(private val state: ImageEditorState) {
    @Composable operator fun invoke() = ImageEditorOverlays(state)
}
