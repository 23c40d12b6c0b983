package inpaint.nav

import androidx.navigation.NavHostController
import app.imagegen.ImageGenerationViewModel
import navigation.NavigationDestination

/**
 * Stores the given generation request on the view model and navigates to the generation screen.
 */
internal fun NavHostController.setParamsAndNavigate(
    params: ImageGenerationViewModel.GenerationRequest,
    viewModel: ImageGenerationViewModel,
) {
    // Stored before navigate so the generation screen can read the request when it opens.
    viewModel.pendingRequest.set(params)
    // Touches the destination class before navigating to its route
    NavigationDestination.CREATOR
    navigate("generation")
}
