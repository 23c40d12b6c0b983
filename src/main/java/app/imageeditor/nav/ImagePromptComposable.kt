/*
 * Shows the draw screen for the request stored on SubmitDrawUseCase, with a handler that stores
 * the draw response and reports true, plus a callback that clears the request.
 */
package app.imageeditor.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import app.draw.DrawScreen
import app.draw.SubmitDrawUseCase

class ImagePromptComposable(
    private val viewModel: SubmitDrawUseCase,
    private val onRewardResult: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The request must be set before this route opens, because a null value throws here;
        // remember reads it only once and does not clear it.
        val request = remember { requireNotNull(viewModel.request.get()) }
        val responseHandler =
            remember(viewModel, onRewardResult) {
                RewardResponseHandler(viewModel, onRewardResult)
            }
        val clearRequest =
            remember(viewModel) {
                ClearGenerateRequestRef(viewModel)
            }
        DrawScreen(
            request = request,
            exitWithResponse = responseHandler,
            navigateUp = onRewardResult,
            clearRequest = clearRequest,
        )
    }
}
