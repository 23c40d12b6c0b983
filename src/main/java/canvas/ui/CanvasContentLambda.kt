/*
 * Composable slot content that renders the canvas image from the given screen model.
 */
package canvas.ui

import androidx.compose.runtime.Composable

private class CanvasContentLambda(private val screenState: CanvasScreenModel) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CanvasImage(screenState)
    }
}
