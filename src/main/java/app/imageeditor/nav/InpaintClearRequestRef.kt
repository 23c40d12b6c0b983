/*
 * Function object that calls clearRequest on the inpaint contract; InpaintScreen passes it as
 * clearRequest.
 */
package app.imageeditor.nav

import inpaint.InPaintUseCase

// Clears the inpaint request
internal class InpaintClearRequestRef(
    private val viewModel: InPaintUseCase
) : () -> Unit {
    override fun invoke() {
        viewModel.clearRequest()
    }
}
