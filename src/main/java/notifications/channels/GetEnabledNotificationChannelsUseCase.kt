/*
 * Combines the channels the system has enabled with those enabled in the app's own settings. It
 * emits both the system set and the channels that are on in both places.
 */
package notifications.channels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import messaging.NotificationChannel
import notification.controller.SystemNotificationsManager
import notification.datastore.NotificationsSettingsDatastore

class GetEnabledNotificationChannelsUseCase(
    private val system: SystemNotificationsManager,
    private val inApp: NotificationsSettingsDatastore
) {
    /**
     * completelyEnabled is always a subset of enabledInSystem.
     */
    data class EnabledNotificationChannels(
        val enabledInSystem: Set<NotificationChannel>,
        val completelyEnabled: Set<NotificationChannel>
    )

    /**
     * combine waits until both flows have emitted once, then emits again whenever either changes,
     * using the latest value of the other. For example, system {A, B} and in-app {B, C} give
     * enabledInSystem {A, B} and completelyEnabled {B}.
     */
    operator fun invoke(): Flow<EnabledNotificationChannels> {
        return combine(
            system.getEnabledChannels(),
            inApp.getEnabledChannels(),
        ) { systemChannels, inAppChannels ->
            EnabledNotificationChannels(
                enabledInSystem = systemChannels.toSet(),
                completelyEnabled = systemChannels.intersect(inAppChannels),
            )
        }
    }
}
