/*
 * Increments an image's remix counter through the gallery repository. It first waits for the
 * network to report available, then runs the call on the repository's IO dispatcher. A failed
 * Outcome is logged, not thrown.
 */
package app.remix

import app.logging.Logger
import app.network.NetworkStatusProvider
import app.network.NetworkStatusProvider.NetworkStatus
import gallery.repository.GalleryRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import result.Outcome

class IncrementRemixCounterUseCase(
    private val networks: NetworkStatusProvider,
    private val repository: GalleryRepository,
) {

    suspend fun increment(imageId: String) {
        // Suspends until the first Available status, so with no network this call waits with no
        // time limit.
        networks.status.first { it is NetworkStatus.Available }
        val result =
            withContext(repository.dispatchers.ioDispatcher) {
                repository.incrementRemixCounter(imageId)
            }
        if (result is Outcome.Failure<*>) {
            Logger.e(result.error, "Failed to increment remix counter for image $imageId")
        }
    }
}
