/*
 * Writes one channel's enabled flag into mutable preferences, in the transform shape that
 * DataStore's edit takes. It picks the key the same way EnabledChannelsFlow reads it, so both must
 * map channels identically.
 */
package notification.datastore

import androidx.datastore.preferences.core.MutablePreferences
import messaging.NotificationChannel2

class SetChannelEnabledContinuation(
    private val store: NotificationsSettingsDatastore,
    private val channel: NotificationChannel2,
    private val enabled: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        val key =
            when (channel) {
                NotificationChannel2.GENERAL -> store.generalEnabledKey
                NotificationChannel2.REWARDED_AD -> store.rvEnabledKey
            }
        preferences[key] = enabled
    }
}
