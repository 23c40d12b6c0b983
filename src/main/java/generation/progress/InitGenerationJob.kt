/*
 * Runs one generation request against the use cases held by the view model and publishes its
 * progress and outcome. It marks the state as in progress and sets the tip index to the image
 * count. It then picks the use case by request type and stores a completed state that wraps the
 * result. On a non-failure result it then refreshes the wallet balance.
 */
package generation.progress

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.solbeno.glaad.api.events.model.EventName
import app.imagegen.ImageGenerationViewModel
import app.imagegen.ImageGenerationViewModel.GenerationRequest
import generation.GenerationResult
import generation.GenerationState
import events.generation.SessionPropertiesFiller
import eventlog.log
import ai.SessionAction

internal class InitGenerationJob(
    private val holder: GenerationProgressViewModel,
    private val request: GenerationRequest,
    private val imageCount: Int,
) {
    suspend fun run() {
        holder.stateFlow.value = GenerationState.GenerationInProgress(request)
        // This drives stateHolder's tip lookup: an imageCount of 4 leads to getTipIndex(4), while
        // a negative count is filtered out there.
        holder.tipIndexFlow.value = imageCount
        // Only some branches set these values, so a reroll leaves both as null and false, and
        // in-paint does the same; an upscale sets only the image id.
        var originalImageId: String? = null
        var isNewSession = false
        val logger = holder.logger
        val result =
            when (request) {
                is GenerationRequest.NewImageFromImage -> {
                    originalImageId = request.originalImageId
                    isNewSession = request.attachmentMode is SessionAction.CreateNewSession
                    holder.generateNewImageFromImage(
                        request.parameters,
                        request.sourceImageUri,
                        request.attachmentMode,
                    ) { imageIds ->
                        logger.logGeneratedImages(
                            request.parameters,
                            request.loggableMetadata,
                            imageIds,
                        )
                    }
                }

                is GenerationRequest.NewImageFromText -> {
                    originalImageId = request.originalImageId
                    isNewSession = request.attachmentMode is SessionAction.CreateNewSession
                    holder.generateNewImageFromText(request.parameters, request.attachmentMode) { imageIds ->
                        logger.logGeneratedImages(request.parameters, request.loggableMetadata, imageIds)
                    }
                }

                is GenerationRequest.RerollImage -> {
                    // The reroll callback logs a REGENERATE_IMAGE event through the logger's inner
                    // logger, instead of calling logGeneratedImages.
                    holder.rerollImage(request.imageId, request.isGeneratingStandalone) { imageIds ->
                        logger.logger.log(
                            EventName.REGENERATE_IMAGE,
                            SessionPropertiesFiller(
                                request.sessionId,
                                request.imageId,
                                imageIds,
                                request.source
                            )
                        )
                    }
                }

                is GenerationRequest.UpscaleImage -> {
                    originalImageId = request.imageId
                    // The upscale call takes no image-id callback, so no generated-image event is
                    // logged for it.
                    holder.upscaleImage(request.imageId, request.sessionId)
                }

                is GenerationRequest.InPaint -> {
                    // In-paint always targets a standalone generation inside the request's
                    // session, since the request carries no attachment mode of its own.
                    holder.inPaint(
                        targetSessionAction = SessionAction.GenerateStandalone(request.sessionId),
                        parameters = request.parameters,
                        sourceUri = request.sourceImageUri,
                        selectionUri = request.selectionImageUri,
                    ) { imageIds ->
                        logger.logGeneratedImages(request.parameters, request.loggableMetadata, imageIds)
                    }
                }
            }
        // This is written for failures too, so collectors always see a completed state after the
        // in-progress one.
        holder.stateFlow.value = GenerationState.GenerationCompleted(
            ImageGenerationViewModel.GenerateImageResponse(
                result,
                originalImageId,
                isNewSession,
            ),
        )

        if (result !is GenerationResult.GenerationFailure) {
            // GlobalScope is not tied to viewModelScope, so the refresh keeps running even if the
            // view model is cleared right after completion.
            GlobalScope.launch {
                holder.refreshWallet()
            }
        }
    }
}
