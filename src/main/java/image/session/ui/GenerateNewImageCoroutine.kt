/*
 * Turns a stored prompt image back into a generation request that adds a new image to the current
 * session, then starts generation. Its parameters are mapped to domain types, and its metadata
 * combines the image's feature usage info, the session source and its styles. Image-to-image
 * generation also needs a local URI for the original image, while text-to-image needs only the
 * parameters.
 */
package image.session.ui

import ai.GenerationParameters
import ai.SessionAction
import app.imagegen.ImageGenerationViewModel.GenerationRequest.NewImageFromImage as NewImageFromImageRequest
import app.imagegen.ImageGenerationViewModel.GenerationRequest.NewImageFromText as NewImageFromTextRequest
import image.editor2.ImageEditorAction
import image.generation.model.FeatureUsageInfo
import image.generation.model.GenerationSource
import lorberia.PromptImage
import java.io.File

internal suspend inline fun generateNewImage(viewModel: ImageSessionViewModel, request: PromptImage, file: File?) {
    val parameters: GenerationParameters = viewModel.promptImageMapper.toDomainResult(request.parameters)
    // Without a session id the function returns quietly: no request is made and no error is shown.
    val sessionId = viewModel.sessionIdState.value ?: return
    // Feature usage falls back to all-false flags when styleItems has no entry for this image id.
    val metadata = viewModel.loggableMetadataMapper.createMetadata(
        featureUsageInfo = (viewModel.styleItems.value[request.id]
            ?: FeatureUsageInfo(false, false, false, false)),
        source = GenerationSource.SESSION,
        styles = viewModel.getStylesByIds(request.parameters.styleIds),
    )
    val gr = when (parameters) {
        is GenerationParameters.ImageToImageParameters -> {
            val source = request.originalImageUrl
            val uri = if (source != null) {
                // Resolves the original image URL, together with the optional file, to a local URI
                // through the view model's lookup.
                image.usecase.GetLocalImageUriContinuation(source, file, viewModel.getLocalImageUri)()
            } else {
                // An image-to-image request without an original URL cannot be rebuilt, so the user
                // sees a generic error and nothing starts.
                viewModel.sessionEventChannel.emit(ImageEditorAction.ShowGenericError)
                return
            }
            // The lookup can also fail and yield null, which is handled the same way.
            if (uri == null) {
                viewModel.sessionEventChannel.emit(ImageEditorAction.ShowGenericError)
                return
            }
            NewImageFromImageRequest(
                parameters,
                uri,
                SessionAction.AddToExistingSession(sessionId),
                metadata,
                request.id)
        }
        is GenerationParameters.TextToImageParameters -> NewImageFromTextRequest(
            parameters,
            SessionAction.AddToExistingSession(sessionId),
            metadata,
            request.id)
        else -> error("Unexpected parameters type ${parameters.javaClass.simpleName}")
    }
    viewModel.startGeneration(gr)
}
