/*
 * Runs an image upscale on the IO dispatcher and maps its course to a GenerationResult. The
 * upscale is started once, then the repository's upscale state is polled every
 * POLL_INTERVAL_MILLIS until it reports success or an error, and only success invalidates the
 * ValidityHolder before returning the session result.
 */
package app.generation.usecase

import app.di.AppDependencies as AppCoroutineDispatchers
import app.images.continuations.ImagesRepository
import app.imagegen2.ImageGenStatus
import app.images.continuations.startImageUpscale
import app.validity.ValidityHolder
import generation.GenerationResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import result.Outcome

class GenerationValidityUseCase(
    private val repository: ImagesRepository,
    private val dispatchers: AppCoroutineDispatchers,
    private val validityHolder: ValidityHolder,
) {
    /**
     * Upscales an image of a session: asks the backend for the upscale, then polls its status
     * until it has finished.
     */
    suspend operator fun invoke(imageId: String, sessionId: String): GenerationResult =
        withContext(dispatchers.ioDispatcher) {
            val started = startImageUpscale(repository.service, imageId, UPSCALE_FACTOR, false)
            // A failed start returns a generic failure at once, so the status is never polled.
            if (started is Outcome.Failure) return@withContext GenerationResult.GenerationFailure.GenericFailure()
            while (true) {
                when (repository.getUpscaleState(imageId)) {
                    // There is no attempt limit: three Generating replies in a row mean about 3000
                    // ms of waiting before the next outcome.
                    ImageGenStatus.Generating -> delay(POLL_INTERVAL_MILLIS)
                    is ImageGenStatus.GenerationError -> return@withContext GenerationResult.GenerationFailure.GenericFailure()
                    ImageGenStatus.SuccessfullyGenerated -> {
                        validityHolder.invalidate()
                        return@withContext GenerationResult.GeneratedIntoSession(sessionId = sessionId, imageId = imageId)
                    }
                }
            }
            @Suppress("UNREACHABLE_CODE")
            GenerationResult.GenerationFailure.UnknownGenerationError
        }

    private companion object {
        const val UPSCALE_FACTOR = 2
        const val POLL_INTERVAL_MILLIS = 1000L
    }
}
