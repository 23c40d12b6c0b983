/*
 * Starts a reroll generation for one image, identified by both its session id and its own image
 * id.
 */
package image.session.ui

import app.imagegen.ImageGenerationViewModel.GenerationRequest.RerollImage
import lorberia.PromptImage

suspend fun rerollImage(viewModel: ImageSessionViewModel, session: PromptImage) {
    viewModel.startGeneration(
        RerollImage(
            sessionId = session.sessionId,
            imageId = session.id
        )
    )
}
