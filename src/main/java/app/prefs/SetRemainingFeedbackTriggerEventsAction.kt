/*
 * Stores or clears the remaining feedback trigger count in the caller's MutablePreferences.
 */
package app.prefs

import androidx.datastore.preferences.core.MutablePreferences

class SetRemainingFeedbackTriggerEventsAction(
    private val preferences: MutablePreferences,
    private val remainingFeedbackTriggerEvents: Int?
) {
    fun execute() {
        // Null removes the key instead of storing a value, so RemainingFeedbackTriggerEventsFlow
        // then emits null.
        if (remainingFeedbackTriggerEvents == null) {
            preferences.remove(UserPreferencesDatastore.feedbackRequestsRemainingKey)
        } else {
            preferences[UserPreferencesDatastore.feedbackRequestsRemainingKey] =
                remainingFeedbackTriggerEvents
        }
    }
}
