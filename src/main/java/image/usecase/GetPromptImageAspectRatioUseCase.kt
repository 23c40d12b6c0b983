package image.usecase

import app.di.AppDependencies
import app.image.CachedAspectRatioLoader
import java.io.File
import kotlinx.coroutines.withContext

/**
 * Reads the aspect ratio of an image's cached file off the main thread; null when it can't be read.
 */
class GetPromptImageAspectRatioUseCase(private val dispatchers: AppDependencies) {
    suspend operator fun invoke(file: File): Float? =
        withContext(dispatchers.ioDispatcher) { CachedAspectRatioLoader(file).getAspectRatio() }
}
