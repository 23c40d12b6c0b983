/*
 * Writes the given flag under ConsentDatastore.adsConsentKey into the caller's MutablePreferences
 * when execute runs.
 */
package app.prefs

import androidx.datastore.preferences.core.MutablePreferences

class SetAdsConsentSubmittedAction(
    private val preferences: MutablePreferences,
    private val adsConsentSubmitted: Boolean
) {
    fun execute() {
        preferences[ConsentDatastore.adsConsentKey] = adsConsentSubmitted
    }
}
