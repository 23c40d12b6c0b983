/*
 * Acts as a DataStore corruption handler. It reports the failure to Logger2 with a message naming
 * deviceIdKey. It returns empty preferences, so every stored value is replaced and lost.
 */
package core.data

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import logging.Logger2

class CorruptionHandler : (CorruptionException) -> Preferences {
    val deviceIdKey: String = "device_id"

    override fun invoke(corruptionException: CorruptionException): Preferences {
        Logger2.report(
            CorruptionException("Data store is corrupted: $deviceIdKey", corruptionException)
        )
        return emptyPreferences()
    }
}
