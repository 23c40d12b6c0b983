/*
 * Owns the preferences DataStore named notification_clicks and maps each notification type to the
 * integer key its click id is kept under; ClickIdFlow and SetClickIdContinuation both go through
 * keyOf to find that key.
 */
package notification.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import messaging.NotificationType

class NotificationClicksDatastore(private val context: Context) {
    private val Context.datastore: DataStore<Preferences> by preferencesDataStore("notification_clicks")

    fun getPreferences(): DataStore<Preferences> = context.datastore

    val rewardedAdKey = intPreferencesKey("rewarded_ad")

    fun keyOf(type: NotificationType): Preferences.Key<Int> {
        return when (type) {
            NotificationType.REWARDED_AD -> rewardedAdKey
        }
    }
}
