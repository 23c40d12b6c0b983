/*
 * Stores a generation request in shared view model state, then navigates to the generation route.
 */
package app.imageeditor.nav

import androidx.navigation.NavHostController
import app.imagegen.ImageGenerationViewModel
import app.imagegen.ImageGenerationViewModel.GenerationRequest

/**
 * Stores the generation request and navigates to the generation screen.
 */
class GenerationRequestHandler(
    private val navController: NavHostController,
    private val requestHolder: ImageGenerationViewModel
) : (GenerationRequest) -> Unit {
    override fun invoke(request: GenerationRequest) {
        // The request is set before navigating so the generation screen can find it when it opens.
        requestHolder.pendingRequest.set(request)
        navController.navigate("generation")
    }
}
