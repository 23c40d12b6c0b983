/*
 * Asks the editor screen to open the given image URL inside the current session.
 */
package image.session.ui

import image.editor2.ImageEditorAction
import app.imageeditor.ImageEditorRequestUseCase

internal class RequestNavigationToEditorLambda(
    private val viewModel: ImageSessionViewModel,
    private val imageUrl: String,
) {
    suspend operator fun invoke() {
        // If no session id is set, nothing is emitted and no navigation happens.
        val currentSessionId = viewModel.sessionIdState.value ?: return
        val request = ImageEditorRequestUseCase.ImageEditorRequest(
            sessionId = currentSessionId,
            imageUrl = imageUrl,
        )
        viewModel.sessionEventChannel.emit(ImageEditorAction.NavigateToEditor(request))
    }
}
