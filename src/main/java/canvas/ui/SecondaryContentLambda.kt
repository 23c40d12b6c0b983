/*
 * Composable slot content that renders the prompt panel from the given screen model.
 */
package canvas.ui

import androidx.compose.runtime.Composable

private class SecondaryContentLambda(private val screenState: CanvasScreenModel) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CanvasPromptPanel(screenState)
    }
}
