/*
 * Sends the given list as the onboardingImages of a user-preferences request and converts the
 * response into an Outcome. Any exception other than cancellation becomes a ThrowableFailure
 * instead of propagating.
 */
package app.images.continuations

import api.images.ImageService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CancellationException
import net.solbeno.glaad.data.service.model.SetUserPreferencesRequest
import result.Outcome
import result.mapping.toResult

suspend fun setUserImagePreferences(
    service: Flow<ImageService>,
    preferences: List<String>,
): Outcome<Unit> {
    return try {
        val imageService = service.first()
        val request = SetUserPreferencesRequest(
            onboardingImages = preferences,
        )
        imageService.setUserPreferences(request).toResult()
    } catch (e: CancellationException) {
        throw e
    } catch (throwable: Throwable) {
        Outcome.Failure.ThrowableFailure(throwable)
    }
}
