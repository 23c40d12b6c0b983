/*
 * Stores an image from a URI in the current session. On the IO dispatcher it decodes the bitmap,
 * saves it through saveScaledImage as "source_image", and then adds that file to the session
 * through the images repository. A decode failure returns a failure outcome with an IOException
 * before any file is written. A failed outcome is reported with the image id, while success
 * invalidates the validity holder.
 */
package image.editor

import ai.PromptImage2
import android.content.Context
import android.net.Uri
import app.di.AppDependencies
import app.generation.usecase.PrepareSourceImage
import app.images.continuations.addImageToSessionContinuation
import app.images.continuations.ImagesRepository
import app.validity.ValidityHolder
import core.data.loadBitmap
import kotlinx.coroutines.withContext
import logging.Logger2
import net.solbeno.glaad.features.image.common.types.ImageNotSavedException
import result.Outcome
import java.io.IOException

class SaveImageToSessionUseCase(
    private val context: Context,
    private val imagesRepository: ImagesRepository,
    private val prepareSourceFile: PrepareSourceImage,
    private val dispatchers: AppDependencies,
    private val validityHolder: ValidityHolder
) {
    suspend operator fun invoke(imageId: String, uri: Uri): Outcome<PromptImage2> {
        val result = withContext(dispatchers.ioDispatcher) {
            val sourceBitmap = uri.loadBitmap(
                context = context
            ) ?: return@withContext Outcome.Failure.ThrowableFailure<PromptImage2>(
                IOException("Failed to decode image to be saved to session")
            )

            val source = prepareSourceFile.saveScaledImage(
                bitmap = sourceBitmap,
                fileNameWithoutExtension = "source_image"
            )
            // This nested switch moves to the repository's own IO dispatcher for the session call,
            // which may differ from the one used above.
            withContext(imagesRepository.dispatchers.ioDispatcher) {
                addImageToSessionContinuation(
                    imageServiceFlow = imagesRepository.service,
                    imageId = imageId,
                    adapter = imagesRepository,
                    file = source
                )
            }
        }
        // This runs after leaving the IO context, so reporting and invalidation happen on the
        // caller's dispatcher.
        when (result) {
            is Outcome.Failure -> Logger2.report(
                ImageNotSavedException(result.error, imageId)
            )
            is Outcome.Success -> validityHolder.invalidate()
        }
        return result
    }

}
