/*
 * Suspend action that logs an upscaled download event for the image, then starts an upscale
 * generation in the current session.
 */
package image.session.ui

import analytics.events.ImageLogAction
import app.imagegen.ImageGenerationViewModel.GenerationRequest.UpscaleImage
import eventlog.log
import kotlinx.coroutines.CoroutineScope
import net.solbeno.glaad.api.events.model.EventName
import lorberia.PromptImage

class UpscaleExportCoroutine(
    private val viewModel: ImageSessionViewModel,
    private val imageItem: PromptImage
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.logger.eventLogger.log(
            EventName.DOWNLOAD_IMAGE,
            ImageLogAction(imageItem.id, upscaled = true)
        )
        // The event is already logged at this point, so when no session id is set the event is
        // recorded but no generation starts.
        val sessionId = viewModel.sessionIdState.value ?: return
        viewModel.startGeneration(
            UpscaleImage(
                imageId = imageItem.id,
                sessionId = sessionId,
            )
        )
    }
}
