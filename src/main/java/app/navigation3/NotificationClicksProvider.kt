package app.navigation3

import notification.controller.NotificationClicksRegistry

/**
 * Only exposes the registry; it keeps no state of its own.
 */
class NotificationClicksProvider(val notificationClicksRegistry: NotificationClicksRegistry)
