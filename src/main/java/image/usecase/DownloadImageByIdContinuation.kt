/*
 * Looks up the generation state of one image on the repository's IO dispatcher. Only when
 * generation succeeded does it hand the image to the download use case, and it translates that
 * result into this use case's result. A generation error is reported to Logger2, wrapped together
 * with the image id, before FAILURE is returned. Any other state returns FAILURE without logging.
 */
package image.usecase

import app.imagegen2.ImageGenState
import java.io.IOException
import kotlinx.coroutines.withContext
import net.solbeno.glaad.features.image.common.types.ImageNotDownloadedException
import imagefiles.DownloadImageUseCase
import logging.Logger2

class DownloadImageByIdContinuation(
    private val deps: DownloadImageByIdUseCase,
    private val imageId: String,
) {
    suspend operator fun invoke(): DownloadImageByIdUseCase.Result {
        val imageModel =
            withContext(deps.imagesRepository.dispatchers.ioDispatcher) {
                deps.imagesRepository.getGenerationState(imageId)
            }

        return when (imageModel) {
            is ImageGenState.SuccessfullyGenerated -> {
                when (deps.downloadImageUseCase(imageModel.image)) {
                    DownloadImageUseCase.Result.SUCCESS -> DownloadImageByIdUseCase.Result.SUCCESS
                    DownloadImageUseCase.Result.FAILURE -> DownloadImageByIdUseCase.Result.FAILURE
                }
            }

            is ImageGenState.GenerationError -> {
                Logger2.report(
                    ImageNotDownloadedException(
                        IOException("Failed to get image status", imageModel.cause),
                        imageId,
                    ),
                )
                DownloadImageByIdUseCase.Result.FAILURE
            }

            else -> {
                DownloadImageByIdUseCase.Result.FAILURE
            }
        }
    }
}
