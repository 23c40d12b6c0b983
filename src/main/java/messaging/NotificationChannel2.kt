package messaging

/** The app's notification channels; the settings datastore keeps one on/off switch per entry. */
enum class NotificationChannel2 { GENERAL, REWARDED_AD }
