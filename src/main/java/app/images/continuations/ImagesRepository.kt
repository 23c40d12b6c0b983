package app.images.continuations

import api.images.ImageService
import app.di.AppDependencies
import app.imagegen2.ImageGenTrigger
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
    private val service: Flow<ImageService>,
    private val dispatchers: AppDependencies,
    val mapper: ServiceModelMapper,
    private val sizeResolver: ScreenMetrics,
) {

    /**
     * An empty list fails because there is no primary ID; otherwise the first ID is primary and
     * the full list still includes it.
     */
    fun toResult(imageIds: List<String>): ImageGenTrigger {
        return if (imageIds.isEmpty()) {
            ImageGenTrigger.FailedToTriggerGeneration(IllegalStateException("Empty image IDs list"))
        } else {
            ImageGenTrigger.GenerationStarted(
                primaryImageId = imageIds[0],
                allImageIds = imageIds
            )
        }
    }

    fun createFilePart(name: String, file: File): MultipartBody.Part {
        val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(name, file.name, requestFile)
    }

    /**
     * Runs on the IO dispatcher; errors from getSessionImageIds are not caught and reach the
     * caller.
     */
    suspend fun withService(sessionId: String) = withContext(dispatchers.ioDispatcher) {
        val imageService = service.first()
        toResult(imageService.getSessionImageIds(sessionId))
    }
}
