/*
 * Composable slot content that renders the generate button from the given screen model.
 */
package canvas.ui

import androidx.compose.runtime.Composable

private class BottomContentLambda(private val screenState: CanvasScreenModel) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CanvasGenerateButton(screenState)
    }
}
