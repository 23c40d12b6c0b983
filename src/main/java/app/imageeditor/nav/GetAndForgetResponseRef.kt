package app.imageeditor.nav

import net.solbeno.glaad.features.generation.contract.GenerationProgressContractViewModel

class GetAndForgetResponseRef(
    private val viewModel: GenerationProgressContractViewModel,
) : () -> GenerationProgressContractViewModel.GenerateImageResponse? {
    /**
     * getAndSet(null) hands out the pending result at most once; a second call returns null.
     */
    override fun invoke(): GenerationProgressContractViewModel.GenerateImageResponse? {
        return viewModel.pendingResult.getAndSet(null)
    }
}
