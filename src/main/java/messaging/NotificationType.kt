package messaging

/** The kinds of notification whose clicks are counted (notification.datastore.NotificationClicksDatastore). */
enum class NotificationType { REWARDED_AD }
