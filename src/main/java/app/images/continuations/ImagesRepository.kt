/*
 * Gathers the image operations behind one class. Each public suspend method, except
 * requestAutoFill, switches to the I/O dispatcher from AppDependencies and then delegates to a
 * continuation function or class in this package. These helpers receive the shared service flow
 * and often the repository itself, which gives them its mapper, screen metrics, toResult and
 * createFilePart.
 */
package app.images.continuations

import api.images.ImageService
import app.di.AppDependencies
import ai.GenerationParameters.ImageToImageParameters
import ai.GenerationParameters.InPaintParameters
import ai.GenerationParameters.TextToImageParameters
import ai.SessionAction
import app.imagegen2.ImageGenState
import app.imagegen2.ImageGenStatus
import app.imagegen2.ImageGenTrigger
import image.generation.model.ImageStyle2
import image.generation.model.PromptEntry2
import result.Outcome
import ai.PromptImage2
import model.Page
import app.mapper.ServiceModelMapper
import app.screen.ScreenMetrics
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import java.io.File
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class ImagesRepository(
    val service: Flow<ImageService>,
    val dispatchers: AppDependencies,
    val mapper: ServiceModelMapper,
    val sizeResolver: ScreenMetrics,
) {

    /**
     * Turns the IDs returned by a request into a trigger. An empty list becomes a failure;
     * otherwise the first ID becomes imageIdForStateCheck and all IDs are kept, so [x, y] gives x
     * plus the full list.
     */
    fun toResult(imageIds: List<String>): ImageGenTrigger {
        return if (imageIds.isEmpty()) {
            ImageGenTrigger.FailedToTriggerGeneration(IllegalStateException("Empty image IDs list"))
        } else {
            ImageGenTrigger.GenerationStarted(
                imageIdForStateCheck = imageIds[0],
                allImageIds = imageIds
            )
        }
    }

    fun createFilePart(name: String, file: File): MultipartBody.Part {
        val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(name, file.name, requestFile)
    }

    /**
     * Lists the first page of the session's images, at most 100, with a thumbnail width of a
     * quarter of the screen width, and reports their IDs through toResult, so an empty session
     * yields a failed trigger. Service errors are not caught here.
     */
    suspend fun withService(sessionId: String) = withContext(dispatchers.ioDispatcher) {
        val imageService = service.first()
        toResult(
            imageService.getImages(sessionId, null, 0, SESSION_PAGE_SIZE, sizeResolver.widthPixels / 4, 0)
                .results.map { it.id }
        )
    }

    suspend fun generateFromText(params: TextToImageParameters, request: SessionAction): ImageGenTrigger =
        withContext(dispatchers.ioDispatcher) { startImageGenerationFromText(service, params, request) }

    suspend fun generateFromImage(
        params: ImageToImageParameters,
        request: SessionAction,
        sourceFile: File,
    ): ImageGenTrigger = withContext(dispatchers.ioDispatcher) {
        ImageGenerationFromImageContinuation(service, this@ImagesRepository, params, request, sourceFile)(this)
    }

    suspend fun inPaint(
        params: InPaintParameters,
        request: SessionAction,
        sourceFile: File,
        maskFile: File,
    ): ImageGenTrigger = withContext(dispatchers.ioDispatcher) {
        startImageInPaint(service, params, request, sourceFile, maskFile)
    }

    /**
     * prompt is the id of the image to reroll; isRetry makes the reroll a draft.
     */
    suspend fun reroll(prompt: String?, isRetry: Boolean): ImageGenTrigger =
        withContext(dispatchers.ioDispatcher) {
            // A null ID returns a failed trigger early, without calling the service.
            prompt ?: return@withContext ImageGenTrigger.FailedToTriggerGeneration(
                IllegalArgumentException("No image to reroll")
            )
            startImageReroll(service, prompt, isRetry)
        }

    suspend fun getGenerationState(imageId: String): ImageGenState =
        withContext(dispatchers.ioDispatcher) { ImageGenerationStatusContinuation(service, imageId, this@ImagesRepository)(this) }

    suspend fun getUpscaleState(imageId: String): ImageGenStatus =
        withContext(dispatchers.ioDispatcher) { ImageUpscaleStatusContinuation(service, imageId, this@ImagesRepository)(this) }

    suspend fun fetchSessionImages(sessionId: String, page: Int, pageSize: Int): Page<PromptImage2> =
        withContext(dispatchers.ioDispatcher) {
            SessionLorbeRiaContinuation(service, sessionId, page, pageSize, this@ImagesRepository)(this)
        }

    suspend fun fetchImageStyles(): Outcome<List<ImageStyle2>> =
        withContext(dispatchers.ioDispatcher) { ImageStylesContinuation(service, this@ImagesRepository)(this) }

    /**
     * Unlike the other methods, this runs on the caller's context rather than the I/O dispatcher,
     * and it uses the service argument instead of the repository's property.
     */
    suspend fun requestAutoFill(service: Flow<ImageService>, entries: List<PromptEntry2>): Outcome<List<PromptEntry2>> =
        autoFillPromptContinuation(service, entries, this)

    private companion object {
        const val SESSION_PAGE_SIZE = 100
    }
}
