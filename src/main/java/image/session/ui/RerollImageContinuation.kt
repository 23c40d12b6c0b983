package image.session.ui

import app.imagegen.ImageGenerationViewModel.GenerationRequest.RerollImageRequest
import ai.PromptImage2

/**
 * Reroll keeps the session id; the current image's id marks which image is rerolled.
 */
suspend fun rerollImage(viewModel: ImageSessionViewModel, session: PromptImage2) {
    viewModel.updateSessionEvent(
        RerollImageRequest(
            sessionId = session.sessionId,
            originalImageId = session.id
        )
    )
}
