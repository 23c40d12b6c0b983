/*
 * Shows the inpaint route for the request on the inpaint contract, and wires its generation, up,
 * feedback, exit and clear callbacks.
 */
package app.imageeditor.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.imagegen.GenerationProgressContractViewModel
import inpaint.InPaintUseCase
import inpaint.ui.InPaintRoute

@Composable
fun AnimatedContentScope.InpaintScreen(
    generationViewModel: GenerationProgressContractViewModel,
    inpaintViewModel: InPaintUseCase,
    onProgressChanged: (Boolean) -> Unit,
    onGenerated: (GenerationRequestType) -> Unit,
    onBack: () -> Unit
) {
    // This is not remembered, so a new wrapper around the generation view model is built on each
    // recomposition for the route's getAndForgetImageGenerationResponse parameter.
    val pending = GetAndForgetResponseRef(viewModel = generationViewModel)
    // Throws if InpaintRequestHandler did not set a request before navigating here.
    val request = remember { requireNotNull(inpaintViewModel.request.get()) }
    InPaintRoute(
        getAndForgetImageGenerationResponse = pending,
        request = request,
        navigateToGenerationProgress = onGenerated,
        navigateUp = onProgressChanged,
        navigateToFeedback = onBack,
        exitWithResponse = remember(inpaintViewModel, onProgressChanged) {
            // Remembered per view model and callback pair, so recomposition reuses the same
            // handler unless either one changes.
            InpaintResponseHandler(
                inpaintViewModel,
                onProgressChanged
            )
        },
        clearRequest = remember(inpaintViewModel) { InpaintClearRequestRef(inpaintViewModel) }
    )
}
