/*
 * Posts a notification saying that a rewarded ad is available. A tap on it opens MainActivity, and
 * the notification then removes itself. The tap intent carries click metadata for the REWARDED_AD
 * type, and the channel comes from the companion object.
 */
package offerwall.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.descriptor.NotificationHelper
import messaging.NotificationChannel2
import messaging.NotificationType
import net.solbeno.glaad.R
import net.solbeno.glaad.activity.ui.MainActivity
import notification.controller.NotificationClicksRegistry

class AdAvailableNotificationController(
    private val context: Context,
    private val clicksRegistry: NotificationClicksRegistry
) {

    suspend fun showNotification() {
        val bundle = Bundle()
        val type = NotificationType.REWARDED_AD
        // Metadata must be in the bundle before the PendingIntent is built, because the intent
        // captures the bundle as it is at creation.
        clicksRegistry.addClickMetadataToBundle(bundle, type)
        val pendingIntent = NotificationHelper.createActivityPendingIntent(
            context,
            MainActivity::class.java,
            40812160,
            bundle
        )

        // The string resolved from channel.nameResId is used as the channel id. The channel must
        // exist under that exact string, or Android 8.0+ drops the notification.
        val builder = Notification.Builder(context, context.getString(channel.nameResId)).apply {
            setContentTitle(context.getString(R.string.rewarded_ad_available_notification_title))
            setContentText(context.getString(R.string.rewarded_ad_available_notification_message))
            setSmallIcon(R.drawable.coin)
            setContentIntent(pendingIntent)
            setAutoCancel(true)
        }

        val notification = builder.build()

        val notificationManager =
            requireNotNull(ContextCompat.getSystemService(context, NotificationManager::class.java))
        // A fixed notification id means each new post replaces the previous one instead of
        // stacking.
        notificationManager.notify(24081216, notification)
    }

    companion object {
        val channel = NotificationChannel2.REWARDED_AD
    }
}
