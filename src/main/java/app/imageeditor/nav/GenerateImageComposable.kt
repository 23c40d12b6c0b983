/*
 * Renders the canvas route for a navigation entry, passing it the draw response left on
 * SubmitDrawUseCase along with handlers that navigate to drawing and to image generation. The
 * callbacks given at construction are forwarded: onDismiss becomes the feedback navigation and
 * onRewardResult the navigate-up action.
 */
package app.imageeditor.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.draw.SubmitDrawUseCase
import canvas.ui.CanvasScreen as CanvasRoute
import net.solbeno.glaad.features.generation.contract.GenerationProgressContractViewModel

class GenerateImageComposable(
    private val onDismiss: () -> Unit,
    private val onRewardResult: (Boolean) -> Unit,
    private val viewModel: SubmitDrawUseCase,
    private val navController: NavHostController,
    private val generationViewModel: GenerationProgressContractViewModel,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // getAndSet(null) returns the stored response and leaves null behind, and remember keeps
        // that value across recompositions, so the response is taken only on the first
        // composition.
        val response = remember { viewModel.response.getAndSet(null) }
        CanvasRoute(
            drawResult = response,
            navigateToDraw = ImageRequestHandler(viewModel, navController),
            navigateToFeedback = onDismiss,
            navigateToImageGeneration = GenerationRequestHandler(navController, generationViewModel),
            navigateUp = onRewardResult,
        )
    }
}
