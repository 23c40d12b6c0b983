/*
 * Holds two slots for image generation: the next request to run and the response it produced. Each
 * slot is an AtomicReference that starts null for "nothing pending", so a reader on any thread can
 * take and clear a value in one step, for example with getAndSet(null). A request is one of five
 * sealed variants, so a when over GenerationRequest must cover each of them.
 */
package app.imagegen

import android.net.Uri
import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicReference

import ai.GenerationParameters
import ai.SessionAction
import generation.GenerationResult
import image.generation.model.GenerationSource
import image.generation.model.LoggableMetadata

class ImageGenerationViewModel : ViewModel() {
    val pendingRequest = AtomicReference<GenerationRequest?>(null)
    val pendingResult = AtomicReference<GenerateImageResponse?>(null)

    sealed interface GenerationRequest {
        // Defaults make a non-standalone reroll from SESSION, so callers that pass only sessionId
        // and imageId get that case.
        data class RerollImage(
            val sessionId: String,
            val imageId: String,
            val isGeneratingStandalone: Boolean = false,
            val source: GenerationSource = GenerationSource.SESSION
        ) : GenerationRequest

        data class NewImageFromText(
            val parameters: GenerationParameters.TextToImageParameters,
            val attachmentMode: SessionAction,
            val loggableMetadata: LoggableMetadata,
            val originalImageId: String?
        ) : GenerationRequest

        data class NewImageFromImage(
            val parameters: GenerationParameters.ImageToImageParameters,
            val sourceImageUri: Uri,
            val attachmentMode: SessionAction,
            val loggableMetadata: LoggableMetadata,
            val originalImageId: String?
        ) : GenerationRequest

        // Inpainting needs both the source image and a selection image, and it targets an existing
        // session by sessionId rather than taking an attachment mode.
        data class InPaint(
            val parameters: GenerationParameters.InPaintParameters,
            val sourceImageUri: Uri,
            val selectionImageUri: Uri,
            val sessionId: String,
            val loggableMetadata: LoggableMetadata,
            val isSemanticReroll: Boolean,
        ) : GenerationRequest

        data class UpscaleImage(
            val imageId: String,
            val sessionId: String,
        ) : GenerationRequest
    }

    /**
     * Pairs a result with the image it came from, if any, and a flag for whether a new session was
     * created.
     */
    data class GenerateImageResponse(
        val result: GenerationResult,
        val originalImageId: String?,
        val isNewSession: Boolean
    )

}
