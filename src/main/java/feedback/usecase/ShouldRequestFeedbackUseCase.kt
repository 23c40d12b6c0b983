/*
 * Streams whether to prompt for feedback by combining the stored countdown with the enabled flag.
 */
package feedback.usecase

import app.prefs.UserPreferencesDatastore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class ShouldRequestFeedbackUseCase(private val userPreferences: UserPreferencesDatastore) {
    // True once the trigger countdown has reached zero and feedback requests are enabled
    operator fun invoke(): Flow<Boolean> {
        // A null countdown counts as not reached: 3 or null give false, only 0 gives true.
        val countdownReached = userPreferences.remainingFeedbackTriggerEvents
            .map { it == 0 }
        // An unset flag means enabled; combine emits nothing until both flows have emitted once.
        val requestsEnabled = userPreferences.feedbackRequestsEnabled
            .map { it ?: true }
        return combine(countdownReached, requestsEnabled) { first, second ->
            first && second
        }
    }
}
