package devoptions

import androidx.datastore.preferences.core.MutablePreferences

class SetForcingScreensVisibleCoroutine(
    private val visible: Boolean
) {
    /**
     * Writes only into the given preferences. The caller's edit decides when it is stored.
     */
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[DeveloperOptionsDatastore.forceScreensVisibleKey] = visible
    }
}
