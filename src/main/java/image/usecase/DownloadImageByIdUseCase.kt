package image.usecase

import app.images.continuations.ImagesRepository
import imagefiles.DownloadImageUseCase

/**
 * Fetches an image's state by id and downloads it to the device's pictures (DownloadImageByIdContinuation).
 */
class DownloadImageByIdUseCase(
    val imagesRepository: ImagesRepository,
    val downloadImageUseCase: DownloadImageUseCase,
) {
    enum class Result { SUCCESS, FAILURE }

    suspend operator fun invoke(imageId: String): Result = DownloadImageByIdContinuation(this, imageId)()
}
