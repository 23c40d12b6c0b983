/*
 * Builds a transform of MutablePreferences, matching DataStore.edit, that stores one ad unit's
 * availability timestamp.
 */
package app.ads.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

class SetAdAvailabilityTimestampEdit(
    private val adUnitId: String,
    private val availableSince: Long,
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        // Key derived from the hash code of the ad unit id
        val availableSinceKey = longPreferencesKey("ad_${adUnitId.hashCode()}_available_since")
        // Overwrites any earlier timestamp stored under the same key.
        mutablePreferences[availableSinceKey] = availableSince
    }
}
