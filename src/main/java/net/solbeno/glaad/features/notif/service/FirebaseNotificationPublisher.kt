/*
 * Turns an incoming Firebase notification payload into a system notification, but only when its
 * channel is among those enabled in the notification settings datastore. showNotificationIfAllowed
 * first resolves a channel label and checks it with isNotificationChannelEnabled. It then builds
 * the notification, taking the large icon from the noFail extension: the payload image is
 * downloaded synchronously, or the app icon is drawn into a bitmap. Download errors are logged as
 * BitmapForNotificationNotDownloadedException, and the icon falls back.
 */
package net.solbeno.glaad.features.notif.service

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import com.google.firebase.messaging.RemoteMessage
import notification.datastore.EnabledChannelsFlow
import notification.datastore.NotificationsSettingsDatastore
import app.descriptor.NotificationHelper
import kotlinx.coroutines.flow.first
import logging.Logger
import messaging.NotificationChannel
import net.solbeno.glaad.R
import net.solbeno.glaad.activity.ui.MainActivity
import java.io.IOException
import java.net.URL

class FirebaseNotificationPublisher(
    private val context: Context,
    private val notificationsSettingsDatastore: NotificationsSettingsDatastore,
) {
    private val activityClass: Class<out Activity> = MainActivity::class.java

    /**
     * Reads the first emission of the enabled-channels flow and turns each entry's name resource
     * into its string. The given label must equal one of those strings exactly, otherwise the
     * result is false.
     */
    suspend fun isNotificationChannelEnabled(channel: String): Boolean {
        return EnabledChannelsFlow(notificationsSettingsDatastore.datastore.data, notificationsSettingsDatastore)
            .first()
            .map { channelId -> context.getString(channelId.nameResId) }
            .contains(channel)
    }

    suspend fun showNotificationIfAllowed(payload: RemoteMessage.Notification?) {
        // The resolved label is both the key for the enabled check and the channel id handed to
        // Notification.Builder.
        val channelLabel = payload?.channelId ?: context.getString(defaultChannel.nameResId)

        if (!isNotificationChannelEnabled(channelLabel)) {
            return
        }

        val notificationManager = context.getSystemService(NotificationManager::class.java)
        val notificationBuilder = Notification.Builder(context, channelLabel)
            .setContentTitle(payload!!.title)
            .setContentText(payload.body)
            .setSmallIcon(R.drawable.coin)
            .setLargeIcon(payload.imageUrl.noFail { error ->
                Logger.e(BitmapForNotificationNotDownloadedException(error))
            })
            .setContentIntent(NotificationHelper.createActivityPendingIntent(context, activityClass, 41120094, null))
            .build()

        // The fixed id means each new notification replaces the one shown before rather than
        // stacking.
        notificationManager!!.notify(
            24111913,
            notificationBuilder
        )
    }

    // Downloads the image behind the URI; falls back to the app icon when there is none or it fails to load
    private fun Uri?.noFail(
        failure: (Throwable) -> Unit
    ): Bitmap {
        val url = this?.toString()
        val downloaded = if (url != null) {
            try {
                val bitmap = URL(url).openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                // decodeStream returns null for data it cannot decode; requireNotNull turns that
                // into an exception so it reaches the failure callback like a network error.
                requireNotNull(bitmap)
            } catch (e: Throwable) {
                failure(e)
                null
            }
        } else {
            null
        }
        if (downloaded != null) {
            return downloaded
        }
        val drawable = context
            .resources
            .getDrawable(R.mipmap.ic_app, null)
        // The bitmap takes the drawable's intrinsic size, and the drawable is bounded to fill it
        // before drawing.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    companion object {
        private val defaultChannel = NotificationChannel.GENERAL
    }


    class BitmapForNotificationNotDownloadedException(cause: Throwable) :
        IOException("Failed to download bitmap for notification", cause)
}
