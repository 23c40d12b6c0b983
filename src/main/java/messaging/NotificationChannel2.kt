package messaging

import net.solbeno.glaad.R

/**
 * The app's notification channels; the settings datastore keeps one on/off switch per entry.
 * nameResId is the channel's name, which also serves as its system channel id.
 */
enum class NotificationChannel2(val nameResId: Int, val description: Int) {
    GENERAL(R.string.notification_channel_general, R.string.notification_channel_general_description),
    REWARDED_AD(R.string.notification_channel_rewarded_ad, R.string.notification_channel_rewarded_ad_description);

    /** The settings row's title: the channel's name. */
    val title: Int get() = nameResId
}
