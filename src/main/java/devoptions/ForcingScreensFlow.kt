/*
 * Maps a flow of preferences to the force-screens-visible flag, and emits false while the key is
 * unset.
 */
package devoptions

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ForcingScreensFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> by (
    upstream.map { preferences ->
        preferences[DeveloperOptionsDatastore.forceScreensVisibleKey] ?: false
    }
)
