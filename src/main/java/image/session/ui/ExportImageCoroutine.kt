/*
 * Logs a download event for a prompt image, maps it to a domain request, downloads it through the
 * view model and emits whether the download succeeded.
 */
package image.session.ui

import analytics.events.ImageLogAction
import imagefiles.DownloadImageUseCase.Result as DownloadStatus
import logging.logEvent
import net.solbeno.glaad.api.events.model.EventName
import lorberia.PromptImage

internal suspend inline fun exportImageToDeviceStorage(viewModel: ImageSessionViewModel, request: PromptImage) {
    val imageId = request.id
    logEvent(
        logger = viewModel.logger.eventLogger,
        eventName = EventName.DOWNLOAD_IMAGE,
        action = ImageLogAction(imageId = imageId, upscaled = request.upscaledImageUrl != null))
    val image = viewModel.promptImageMapper.toDomainRequest(request)
    val downloadState = viewModel.downloadImage(image)
    // Any status other than SUCCESS is reported as a failure.
    viewModel.emitResult(success = downloadState == DownloadStatus.SUCCESS)
}
