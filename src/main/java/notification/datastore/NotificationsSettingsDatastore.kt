package notification.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

class NotificationsSettingsDatastore(private val context: Context) {
    /**
     * The file and key names are persisted. Renaming them turns every channel back on by default.
     */
    private val Context.datastore: DataStore<Preferences> by preferencesDataStore("settings_notifications")

    val generalEnabledKey = booleanPreferencesKey("general_enabled")
    val rvEnabledKey = booleanPreferencesKey("rv_enabled")
}
