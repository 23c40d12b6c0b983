/*
 * Copies an image into internal storage, hands that file to the media store, then deletes the copy
 * whether saving worked or not. A failure to download or to save becomes Result.FAILURE, but
 * cancellation is passed on.
 */
package imagefiles

import ai.PromptImage2
import app.mediastore.MediaStoreStore
import kotlinx.coroutines.CancellationException
import logging.Logger2
import net.solbeno.glaad.features.image.common.types.ImageNotDownloadedException
import net.solbeno.glaad.features.image.common.usecase.DownloadImageToInternalStorageUseCase

/**
 * Downloads an image (its upscaled version when there is one) and saves it to the device's pictures.
 */
class DownloadImageUseCase(
    private val downloadToInternalStorage: DownloadImageToInternalStorageUseCase,
    private val mediaStore: MediaStoreStore,
) {
    enum class Result { SUCCESS, FAILURE }

    suspend operator fun invoke(image: PromptImage2): Result {
        // Uses the upscaled url when there is one. A null file ends with FAILURE before the try,
        // so there is nothing to delete.
        val file = downloadToInternalStorage(image.upscaledImageUrl ?: image.imageUrl) ?: return Result.FAILURE
        return try {
            mediaStore.saveImage(file, image.id)
            Result.SUCCESS
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.error(ImageNotDownloadedException(e, image.id))
            Result.FAILURE
        } finally {
            file.delete()
        }
    }
}
