/*
 * Fetches the image preferences offered to a user on the IO dispatcher. It returns them as a list,
 * or logs the failure and returns null.
 */
package userintro2

import kotlinx.coroutines.withContext
import logging.Logger2
import net.solbeno.glaad.features.userintro.types.PreferableImagesNotFetchedException
import app.images.continuations.PreferableImagesContinuation
import result.Outcome
import ai.ImagePreference2

class GetPreferableImagesInvoke(
    private val useCase: GetPreferableImagesUseCase,
) {
    suspend operator fun invoke(): List<ImagePreference2>? {
        // The continuation object is passed as the block, so it runs on the IO dispatcher and the
        // Outcome it returns becomes `deferred`.
        val deferred =
            withContext(
                useCase.repository.dispatchers.ioDispatcher,
                PreferableImagesContinuation(
                    flow = useCase.repository.service,
                    repository = useCase.repository,
                ),
            )

        return when (deferred) {
            is Outcome.Success -> {
                deferred.value
            }

            is Outcome.Failure -> {
                // A null error is replaced with an IllegalStateException, so the wrapping
                // exception always has a cause.
                Logger2.error(
                    PreferableImagesNotFetchedException(deferred.error ?: IllegalStateException()),
                )

                // Callers get null instead of an exception and must treat it as a failed fetch.
                null
            }
        }
    }
}
