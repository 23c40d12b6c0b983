/*
 * Passes every NotificationChannel2 entry to the manager's createChannels when an instance is
 * called as a function.
 */
package app.notifications

import messaging.NotificationChannel2
import notification.controller.SystemNotificationsManager

class NotificationChannels(private val manager: SystemNotificationsManager) {

    private object ChannelsHolder {
        val channels = NotificationChannel2.entries
    }

    operator fun invoke() = manager.createChannels(ChannelsHolder.channels)

}
