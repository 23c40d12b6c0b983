/*
 * Reads one ad unit's availability timestamp from a Preferences snapshot, returning null when none
 * is stored.
 */
package app.ads.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import app.ads3.AdUnitId

class AvailableSinceMapper(private val preferences: Preferences) : (AdUnitId) -> Long? {
    override fun invoke(adUnitId: AdUnitId): Long? {
        // Must match the key string written by SetAdAvailabilityTimestampEdit.
        val key = longPreferencesKey("ad_${adUnitId.value.hashCode()}_available_since")
        return preferences[key]
    }
}
