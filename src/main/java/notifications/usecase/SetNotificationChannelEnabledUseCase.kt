/*
 * Switches one in-app notification channel on or off. When enabling, it first checks that the
 * system would show that channel's notifications. The checks run in a fixed order, and the first
 * one that fails decides the result with nothing stored. Otherwise the switch is written to the
 * datastore and the system manager re-reads which channels are enabled.
 */
package notifications.usecase

import android.os.Build
import android.content.Context
import messaging.NotificationChannel2
import notification.controller.SystemNotificationsManager
import notification.datastore.NotificationsSettingsDatastore
import notification.datastore.SetChannelEnabledContinuation
import androidx.datastore.preferences.core.edit

/** Turns one in-app notification channel on or off; turning on needs the system to let it through. */
class SetNotificationChannelEnabledUseCase(
    private val context: Context,
    private val system: SystemNotificationsManager,
    private val store: NotificationsSettingsDatastore,
) {
    enum class SetChannelResult { OK, NOT_ALLOWED_BY_APP, NOT_ALLOWED_BY_USER, REQUEST_SYSTEM_NOTIFICATIONS_PERMISSION }

    suspend operator fun invoke(channel: NotificationChannel2, enabled: Boolean): SetChannelResult {
        if (enabled) {
            // From API 33 posting needs the runtime permission; 0 is
            // PackageManager.PERMISSION_GRANTED.
            if (Build.VERSION.SDK_INT >= 33 &&
                context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0
            ) return SetChannelResult.REQUEST_SYSTEM_NOTIFICATIONS_PERMISSION
            // If the app's notifications are off in system settings, the result is
            // NOT_ALLOWED_BY_APP. If only this channel is off, it is NOT_ALLOWED_BY_USER.
            if (!system.areNotificationsEnabled()) return SetChannelResult.NOT_ALLOWED_BY_APP
            if (!system.isChannelEnabled(channel)) return SetChannelResult.NOT_ALLOWED_BY_USER
        }
        // Disabling skips every check, so turning a channel off always reaches the store.
        store.datastore.edit { SetChannelEnabledContinuation(store, channel, enabled)(it) }
        system.refreshEnabledChannels()
        return SetChannelResult.OK
    }
}
