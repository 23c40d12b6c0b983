package app.nav.primary

import net.solbeno.glaad.features.generation.contract.GenerationProgressContractViewModel

/**
 * Stores a generation response on the view model.
 */
internal class ResponseSetter(
    private val viewModel: GenerationProgressContractViewModel,
) : (GenerationProgressContractViewModel.GenerateImageResponse) -> Unit {
    override fun invoke(response: GenerationProgressContractViewModel.GenerateImageResponse) {
        // The generation route receives this same view model, so a stored response stays readable
        // outside the screen that produced it.
        viewModel.pendingResult.set(response)
    }
}
