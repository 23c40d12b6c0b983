/*
 * Stores a draw response on SubmitDrawUseCase, then signals true through onResult, the reverse of
 * the false sent by EditorResponseHandler.
 */
package app.imageeditor.nav

import app.draw.SubmitDrawUseCase

class RewardResponseHandler(
    private val viewModel: SubmitDrawUseCase,
    private val onResult: (Boolean) -> Unit,
) : (SubmitDrawUseCase.DrawResponse) -> Unit {
    override fun invoke(response: SubmitDrawUseCase.DrawResponse) {
        viewModel.setResponse(response)
        onResult(true)
    }
}
