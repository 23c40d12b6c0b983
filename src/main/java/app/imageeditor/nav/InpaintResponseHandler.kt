/*
 * Stores an inpaint response on the contract before calling the done callback with false, for the
 * editor screen to take later.
 */
package app.imageeditor.nav

import inpaint.InPaintUseCase

// InPaint response handler
internal class InpaintResponseHandler(
    private val viewModel: InPaintUseCase,
    private val onDone: (Boolean) -> Unit
) : (InPaintResponse) -> Unit {
    override fun invoke(response: InPaintResponse) {
        viewModel.setResponse(response)
        onDone(false)
    }
}
