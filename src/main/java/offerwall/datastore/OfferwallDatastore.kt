/*
 * Gives access to the Preferences DataStore file named "offerwall" and holds the key for the
 * notification-permission flag.
 */
package offerwall.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

class OfferwallDatastore(private val context: Context) {

    /**
     * The preferencesDataStore delegate builds the DataStore on the first read of this property.
     */
    private val Context.datastore: DataStore<Preferences> by preferencesDataStore(name = "offerwall")

    val datastore: DataStore<Preferences> get() = context.datastore

    companion object {

        /**
         * HasRequestedNotificationPermissionFlow reads this key and treats an absent value as
         * false.
         */
        val notifPermissionRequestedKey = booleanPreferencesKey("notif_permission_requested")
    }
}
