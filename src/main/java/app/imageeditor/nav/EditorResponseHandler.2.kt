package app.imageeditor.nav

import app.imageeditor.ImageEditorRequestUseCase

// Hands the editor's response to the view model and reports the result
internal class EditorResponseHandler(
    private val editorViewModel: ImageEditorRequestUseCase,
    private val onResult: (Boolean) -> Unit
) : (ImageEditorRequestType) -> Unit {
    /**
     * The value is stored through setResponse, then false is reported, the same order as the
     * sub-screen handlers.
     */
    override fun invoke(request: ImageEditorRequestType) {
        editorViewModel.setResponse(request)
        onResult(false)
    }
}
