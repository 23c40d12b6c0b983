/*
 * Sends the ids of the chosen images to the suggestions service on the IO dispatcher and logs
 * whether the update succeeded. Nothing is returned, so callers cannot see a failure.
 */
package userintro2

import ai.ImagePreference2
import kotlinx.coroutines.withContext
import logging.Logger2
import app.images.continuations.setUserImagePreferences
import result.Outcome

class SetUserImagePreferencesInvoke(
    private val useCase: SetUserImagePreferencesUseCase,
    private val images: List<ImagePreference2>,
) {
    suspend operator fun invoke() {
        // Only the ids are sent, so the other fields of each preference are dropped; an empty list
        // is sent as it is.
        val imageIds = images.map { it.id }

        val outcome =
            withContext(
                useCase.repository.dispatchers.ioDispatcher,
            ) {
                setUserImagePreferences(
                    service = useCase.repository.service,
                    preferences = imageIds,
                )
            }

        when (outcome) {
            is Outcome.Success -> {
                Logger2.info(
                    message = "Successfully update user preferences!",
                )
            }

            is Outcome.Failure -> {
                Logger2.error(
                    cause = outcome.error,
                    message = "Failed to update user preferences!",
                )
            }
        }
    }
}
