/*
 * Exposes SubmitDrawUseCase.clearRequest as a no-argument function value.
 */
package app.imageeditor.nav

import app.draw.SubmitDrawUseCase

class ClearGenerateRequestRef(
    private val viewModel: SubmitDrawUseCase,
) : () -> Unit {
    override fun invoke() {
        viewModel.clearRequest()
    }
}
