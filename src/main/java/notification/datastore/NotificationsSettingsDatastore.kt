/*
 * Owns the preferences DataStore named settings_notifications, which holds one boolean enabled
 * flag per notification channel. getEnabledChannels reads it through EnabledChannelsFlow, and
 * SetChannelEnabledContinuation writes it using the same two keys.
 */
package notification.datastore

import messaging.NotificationChannel2
import kotlinx.coroutines.flow.Flow
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

class NotificationsSettingsDatastore(private val context: Context) {
    private val Context.datastore: DataStore<Preferences> by preferencesDataStore("settings_notifications")

    val datastore: DataStore<Preferences> get() = context.datastore
    /**
     * Passes this instance so the flow reads the key properties declared below.
     */
    fun getEnabledChannels(): Flow<List<NotificationChannel2>> = EnabledChannelsFlow(context.datastore.data, this)

    val generalEnabledKey = booleanPreferencesKey("general_enabled")
    val rvEnabledKey = booleanPreferencesKey("rv_enabled")
}
