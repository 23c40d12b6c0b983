/*
 * Hands an editor response to ImageEditorRequestUseCase, then reports false through onResult, so
 * the response is stored before the callback runs.
 */
package app.imageeditor.nav

import app.imageeditor.ImageEditorRequestUseCase

class EditorResponseHandler(
    private val editorViewModel: ImageEditorRequestUseCase,
    private val onResult: (Boolean) -> Unit,
) : (ImageEditorRequestUseCase.EmptyParams) -> Unit {
    override fun invoke(response: ImageEditorRequestUseCase.EmptyParams) {
        editorViewModel.setResponse(response)
        onResult(false)
    }
}
