/*
 * Starts an image-to-image generation: the first ImageService from the flow gets a request mapped
 * from the form and options, plus the image sent as a part named "file", and the reply becomes an
 * ImageGenTrigger. Every failure, whether returned by the API or thrown, ends as
 * FailedToTriggerGeneration.
 */
package app.images.continuations

import network.ApiResult
import api.images.ImageService
import ai.GenerationParameters
import ai.SessionAction
import app.imagegen2.ImageGenTrigger
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

internal class ImageGenerationFromImageContinuation(
  private val flow: Flow<ImageService>,
  private val repository: ImagesRepository,
  private val form: GenerationParameters.ImageToImageParameters,
  private val options: SessionAction,
  private val imageFile: File,
) : suspend (CoroutineScope) -> ImageGenTrigger {
  override suspend fun invoke(scope: CoroutineScope): ImageGenTrigger =
    try {
      val service: ImageService = flow.first()
      val request = repository.mapper.toImageToImageRequest(form, options)
      val filePart = repository.createFilePart("file", imageFile)
      val response = service.generateImage(request = request, file = filePart, null)
      when (response) {
        is ApiResult.Success -> repository.toResult(response.value.imageIds)
        is ApiResult.Result -> ImageGenTrigger.FailedToTriggerGeneration(response.error)
      }
    } catch (ce: CancellationException) {
      // Rethrown ahead of the Throwable catch so cancellation still stops the coroutine instead of
      // being reported as a failed trigger.
      throw ce
    } catch (t: Throwable) {
      ImageGenTrigger.FailedToTriggerGeneration(t)
    }
}
