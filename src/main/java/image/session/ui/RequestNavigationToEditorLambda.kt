package image.session.ui

import image.editor2.ImageEditorAction
import app.imageeditor.ImageEditorRequestUseCase

internal class RequestNavigationToEditorLambda(
    private val viewModel: ImageSessionViewModel,
    private val imageId: String,
) {
    suspend operator fun invoke() {
        // Without a session id, no editor request is built and nothing is emitted.
        val currentSessionId = viewModel.sessionIdState.value ?: return
        val request = ImageEditorRequestUseCase.ImageEditorRequest(
            sessionId = currentSessionId,
            initialSelectedImageId = imageId,
        )
        viewModel.sessionEventChannel.emit(ImageEditorAction.NavigateToEditor(request))
    }
}
