package image.session.ui

import analytics.events.ImageLogAction
import imagefiles.DownloadImageUseCase.Result as DownloadStatus
import logging.logEvent
import net.solbeno.glaad.api.events.model.EventName
import ai.PromptImage2

internal suspend inline fun exportImageToDeviceStorage(viewModel: ImageSessionViewModel, request: PromptImage2) {
    val imageId = request.id
    // The event is logged before the download starts, so it is recorded even when the download
    // fails. is_upscaled is true whenever an upscaled URL is present.
    logEvent(
        logger = viewModel.logger.logger,
        eventName = EventName.DOWNLOAD_IMAGE,
        action = ImageLogAction(image_id = imageId, is_upscaled = request.upscaledImageUrl != null))
    val image = viewModel.promptImageMapper.toApiImage(request)
    val downloadState = viewModel.downloadImageUseCase(image)
    // Only DownloadStatus.SUCCESS counts as success; any other status reports failure.
    viewModel.emitToggleEvent(isSuccess = downloadState == DownloadStatus.SUCCESS)
}
