/*
 * Builds an edit that sets the notification-permission-requested flag, which
 * NotificationPermissionRequestedFlow reads.
 */
package app.ads.datastore

import androidx.datastore.preferences.core.MutablePreferences

class SetAdNotificationPermissionRequestedEdit(private val requested: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        mutablePreferences[AdsDatastore.notifPermissionRequestedKey] = requested
    }
}
