/*
 * Screen state holding the enabled notification channels, empty by default.
 */
package notificationssettings

import messaging.NotificationChannel

data class NotificationsSettingsUiState(
    val enabledChannels: Set<NotificationChannel> = emptySet(),
)
