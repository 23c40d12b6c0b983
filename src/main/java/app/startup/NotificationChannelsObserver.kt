package app.startup

import messaging.NotificationChannel2 as NotificationChannel
import eventlog.ext.userProperties
import net.solbeno.glaad.api.events.model.UserProperties

internal class NotificationChannelsObserver(private val hook: EventLoggerAppHook) {

    suspend fun observe(channels: Set<NotificationChannel>) {
        hook.eventLogger.userProperties(
            NotificationChannelProperties(channels),
        )
    }

    internal class NotificationChannelProperties(private val channels: Set<NotificationChannel>) : (UserProperties) -> Unit {

        override fun invoke(properties: UserProperties) {
            // Walking every entry reports channels missing from the set as false instead of
            // leaving them unset. Channels other than GENERAL and REWARDED_AD set no property.
            NotificationChannel.entries.forEach { channel ->
                val enabled = channels.contains(channel)
                when (channel) {
                    NotificationChannel.GENERAL -> properties.generalNotifications = enabled
                    NotificationChannel.REWARDED_AD -> properties.rewardedVideoNotifications = enabled
                    else -> {}
                }
            }
        }
    }
}
