package messaging

/** The same channels under the name most callers import. */
typealias NotificationChannel = NotificationChannel2
