/*
 * Composable slot content that renders the delete button from the screen model and a flow of
 * wallet indicator effects, imported as UiEvent.
 */
package canvas.ui

import androidx.compose.runtime.Composable
import wallet.model.WalletIndicatorEffect as UiEvent
import kotlinx.coroutines.flow.Flow

private class StateContentLambda(
    private val screenState: CanvasScreenModel,
    private val uiState: Flow<UiEvent>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CanvasDeleteButton(screenState, uiState)
    }
}
