/*
 * Writes each generation response into the view model's pendingResult holder, as a plain function
 * value usable as a destination's submit callback.
 */
package app.nav.primary

import app.imagegen.ImageGenerationViewModel
import net.solbeno.glaad.features.generation.contract.GenerationProgressContractViewModel

/**
 * Stores a generation response on the view model.
 */
internal class ResponseSetter(
    private val viewModel: GenerationProgressContractViewModel,
) : (ImageGenerationViewModel.GenerateImageResponse) -> Unit {
    override fun invoke(response: ImageGenerationViewModel.GenerateImageResponse) {
        viewModel.pendingResult.set(response)
    }
}
