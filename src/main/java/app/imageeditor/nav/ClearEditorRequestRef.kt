/*
 * Wraps ImageEditorRequestUseCase.clearRequest as a no-argument function value for use as a
 * callback.
 */
package app.imageeditor.nav

import app.imageeditor.ImageEditorRequestUseCase

class ClearEditorRequestRef(
    private val viewModel: ImageEditorRequestUseCase,
) : () -> Unit {
    override fun invoke() {
        viewModel.clearRequest()
    }
}
