/*
 * Counts down the events left before a feedback request, persisting the new value on the IO
 * dispatcher.
 */
package feedback.usecase

import app.di.AppDependencies as Dispatchers
import app.prefs.UserPreferencesDatastore
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import kotlin.math.max

class SubmitFeedbackTriggerEventUseCase(
    private val datastore: UserPreferencesDatastore,
    private val dispatchers: Dispatchers,
) {
    suspend operator fun invoke() {
        withContext(dispatchers.ioDispatcher) {
            // A missing or null count starts at 10, so the first event stores 9.
            val remainingEvents = datastore.remainingFeedbackTriggerEvents
                .firstOrNull() ?: 10
            // Clamped at 0, so extra events keep the triggering value of zero.
            datastore.setRemainingFeedbackTriggerEvents(max(remainingEvents - 1, 0))
        }
    }
}
