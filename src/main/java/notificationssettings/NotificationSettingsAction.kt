/*
 * Actions to request notification permission or open system settings, optionally for a single
 * channel.
 */
package notificationssettings

import messaging.NotificationChannel

sealed interface NotificationSettingsAction {
    data object RequestSystemPermission : NotificationSettingsAction
    data class OpenSystemNotificationSettings(val channel: NotificationChannel?) : NotificationSettingsAction
}
