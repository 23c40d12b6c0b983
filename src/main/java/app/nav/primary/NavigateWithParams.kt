/*
 * Callback that takes a generation request and hands it, together with the image generation view
 * model, to the controller's setParamsAndNavigate extension.
 */
package app.nav.primary

import androidx.navigation.NavHostController
import app.imagegen.ImageGenerationViewModel
import inpaint.nav.setParamsAndNavigate

class NavigateWithParams(
    private val controller: NavHostController,
    private val sessionSource: ImageGenerationViewModel,
) : (ImageGenerationViewModel.GenerationRequest) -> Unit {
    override fun invoke(request: ImageGenerationViewModel.GenerationRequest) {
        controller.setParamsAndNavigate(request, sessionSource)
    }
}
