/*
 * A suspend block of the shape DataStore edit accepts; it writes the given flag to the
 * force-screens-visible key.
 */
package devoptions

import androidx.datastore.preferences.core.MutablePreferences

class SetForcingScreensVisibleCoroutine(
    private val visible: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[DeveloperOptionsDatastore.forceScreensVisibleKey] = visible
    }
}
