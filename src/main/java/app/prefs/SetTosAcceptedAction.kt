/*
 * Writes the given flag under ConsentDatastore.dataConsentKey, the key DataConsentFlow reads, into
 * the caller's MutablePreferences.
 */
package app.prefs

import androidx.datastore.preferences.core.MutablePreferences

class SetTosAcceptedAction(
    private val preferences: MutablePreferences,
    private val tosAccepted: Boolean
) {
    fun execute() {
        preferences[ConsentDatastore.dataConsentKey] = tosAccepted
    }
}
