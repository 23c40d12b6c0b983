package app.imageeditor.nav

import app.imageeditor.ImageEditorRequestUseCase

// Callback to clear the editor request once handled
internal class ClearEditorRequestRef(private val editorViewModel: ImageEditorRequestUseCase) : () -> Unit {
    /**
     * ImageEditorScreen passes this to the editor so the stored editor request can be cleared.
     */
    override fun invoke() {
        editorViewModel.clearRequest()
    }
}
