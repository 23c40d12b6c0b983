/*
 * Deletes one image by id as a suspend action and reports the outcome through the view model's
 * event flows.
 */
package image.session.ui

import app.images.continuations.deleteImageContinuation
import kotlinx.coroutines.withContext
import logging.Logger2
import net.solbeno.glaad.features.image.common.types.ImageNotDeletedException
import image.editor2.ImageEditorAction
import result.Outcome

internal class DeleteImageCoroutine(
    private val viewModel: ImageSessionViewModel,
    private val imageId: String,
) : suspend () -> Unit {

    override suspend fun invoke() {
        val imagesRepository = viewModel.imagesRepository
        // The delete runs on the repository's IO dispatcher; withContext suspends until it
        // finishes, so the outcome is handled back on the caller's context.
        when (
            val result = withContext(
                context = imagesRepository.dispatchers.ioDispatcher,
            ) { deleteImageContinuation(imagesRepository.service, imageId) }
        ) {
            is Outcome.Failure<*> -> {
                Logger2.error(
                    ImageNotDeletedException(
                        cause = result.error,
                        imageId = imageId,
                    )
                )
                viewModel.sessionEventChannel.emit(ImageEditorAction.ShowGenericError)
                // Returning here skips the invalidation at the end, so the validity holder is only
                // invalidated after a successful delete.
                return
            }

            is Outcome.Success<*> -> {
                viewModel.sessionEvents.emit(Unit)
                viewModel.sessionEventChannel.emit(ImageEditorAction.HandleHistoryUpdate(null))
            }
        }

        viewModel.validityHolder.invalidate()
    }
}
