/*
 * Writes the given flag under UserPreferencesDatastore.feedbackRequestsEnabledKey into the
 * caller's MutablePreferences when execute runs; FeedbackRequestsEnabledFlow reads it back.
 */
package app.prefs

import androidx.datastore.preferences.core.MutablePreferences

class SetFeedbackRequestsEnabledAction(
    private val preferences: MutablePreferences,
    private val feedbackRequestsEnabled: Boolean
) {
    fun execute() {
        preferences[UserPreferencesDatastore.feedbackRequestsEnabledKey] = feedbackRequestsEnabled
    }
}
