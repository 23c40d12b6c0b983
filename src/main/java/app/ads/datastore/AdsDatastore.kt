/*
 * Gives access to the preferences DataStore named "ads" and holds the boolean keys that this
 * package's flows read and its edits write.
 */
package app.ads.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

class AdsDatastore(
    private val context: Context,
) {
    val Context.datastore: DataStore<Preferences> by preferencesDataStore(name = "ads")

    /**
     * Resolves the store through the context passed to the constructor.
     */
    val datastore: DataStore<Preferences> get() = context.datastore

    companion object {
        /** whether test ads are *disabled*. remember to use `!` because this is a "disabled" flag */
        val testDisabledKey = booleanPreferencesKey("test_disabled")

        /**
         * An unset value is read as false by NotificationPermissionRequestedFlow.
         */
        val notifPermissionRequestedKey = booleanPreferencesKey("notif_permission_requested")
    }
}
