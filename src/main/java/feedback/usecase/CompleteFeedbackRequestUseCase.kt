/*
 * Closes a feedback request on the IO dispatcher by clearing the trigger countdown and, if asked,
 * turning requests off.
 */
package feedback.usecase

import app.di.AppDependencies as Dispatchers
import app.prefs.UserPreferencesDatastore
import kotlinx.coroutines.withContext

class CompleteFeedbackRequestUseCase(
    private val userPreferences: UserPreferencesDatastore,
    val dispatchers: Dispatchers,
) {
    suspend operator fun invoke(resetPending: Boolean) {
        withContext(dispatchers.ioDispatcher) {
            // With the countdown null, ShouldRequestFeedbackUseCase emits false until the next
            // trigger event restarts it.
            userPreferences.setRemainingFeedbackTriggerEvents(null)

            if (resetPending) {
                userPreferences.setFeedbackRequestsEnabled(false)
            }
        }
    }
}
