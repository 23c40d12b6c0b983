/*
 * Reads one ad unit's available-since Long from Preferences, keyed by the hash of its value
 * string, and returns null when nothing is stored.
 */
package offerwall.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import app.ads3.AdUnitId

class AvailableSinceMapper(private val prefs: Preferences) : (AdUnitId) -> Long? {

    override fun invoke(adUnitId: AdUnitId): Long? {
        return prefs[longPreferencesKey("ad_" + adUnitId.value.hashCode() + "_available_since")]
    }
}
