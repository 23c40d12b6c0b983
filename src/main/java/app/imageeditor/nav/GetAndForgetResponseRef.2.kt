package app.imageeditor.nav

import app.imagegen.GenerationProgressContractViewModel

/**
 * Each call returns the pending result and clears it, so a result is returned at most once.
 */
internal class GetAndForgetResponseRef(
    private val viewModel: GenerationProgressContractViewModel
) : () -> GenerationResponse? {
    override fun invoke(): GenerationResponse? =
        viewModel.pendingResult.getAndSet(null)
}
