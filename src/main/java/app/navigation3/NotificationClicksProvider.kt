package app.navigation3

import notification.controller.NotificationClicksRegistry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import messaging.NotificationType

/**
 * Only exposes the registry; it keeps no state of its own.
 */
class NotificationClicksProvider(val notificationClicksRegistry: NotificationClicksRegistry) {
    /** One signal each time a click on a notification of [placement] is detected. */
    operator fun invoke(placement: NotificationType): Flow<Unit> =
        notificationClicksRegistry.handledClicks.filter { placement in it }.map { }
}
