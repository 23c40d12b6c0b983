package image.session.ui

import analytics.events.ImageLogAction
import app.imagegen.ImageGenerationViewModel.GenerationRequest.UpscaleImageRequest2
import events.logEvent
import kotlinx.coroutines.CoroutineScope
import net.solbeno.glaad.api.events.model.EventName
import ai.PromptImage2

class UpscaleExportCoroutine(
    private val viewModel: ImageSessionViewModel,
    private val imageItem: PromptImage2
) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The event is logged before the session check, so it fires even without a session.
        viewModel.logger.eventLogger.logEvent(
            EventName.DOWNLOAD_IMAGE,
            ImageLogAction(imageItem.id, isUpscale = true)
        )
        // With no session id, no upscale request is sent.
        val sessionId = viewModel.sessionIdState.value ?: return
        viewModel.updateSessionEvent(
            UpscaleImageRequest2(
                mediaId = imageItem.id,
                sessionId = sessionId,
            )
        )
    }
}
