package app.nav.primary

import androidx.navigation.NavHostController
import app.imagegen.ImageGenerationViewModel
import inpaint.nav.setParamsAndNavigate
import net.solbeno.glaad.features.generation.contract.GenerationProgressContractViewModel

/**
 * Hands the generation params to the generation view model and navigates to the generation screen.
 */
internal class GenerationResultHandler(
    private val controller: NavHostController,
    private val generationContractViewModel: GenerationProgressContractViewModel,
) : (ImageGenerationViewModel.GenerationRequest) -> Unit {
    /**
     * The same view model instance reaches the generation route in MainNavHost, so the params set
     * here are read on that screen.
     */
    override fun invoke(params: ImageGenerationViewModel.GenerationRequest) {
        controller.setParamsAndNavigate(params, generationContractViewModel)
    }
}
