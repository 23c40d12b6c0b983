/*
 * Returns the generation view model's pending result and clears it, so each result is handed out
 * only once.
 */
package app.imageeditor.nav

import app.imagegen.GenerationProgressContractViewModel

class GetAndForgetResponseRef(
    private val viewModel: GenerationProgressContractViewModel,
) : () -> GenerationResponse? {
    override fun invoke(): GenerationResponse? {
        return viewModel.pendingResult.getAndSet(null)
    }
}
