/*
 * Wraps the system NotificationManager to create channels, check their state and publish the
 * enabled ones. Channels are created and looked up by their resolved name string, so
 * createChannels and isChannelEnabled must resolve the same resource. refreshEnabledChannels
 * recomputes the list on the IO dispatcher and writes it to a state flow that getEnabledChannels
 * exposes.
 */
package notification.controller

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.di.AppDependencies
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import messaging.NotificationChannel2

class SystemNotificationsManager(
    val context: Context,
    private val dispatchers: AppDependencies
) {

    /**
     * requireNotNull throws at construction if the service is unavailable.
     */
    private val notificationManager: NotificationManager =
        requireNotNull(context.getSystemService(NotificationManager::class.java))

    private val enabledChannels = MutableStateFlow(emptyList<NotificationChannel2>())

    fun getEnabledChannels(): Flow<List<NotificationChannel2>> = enabledChannels

    fun areNotificationsEnabled(): Boolean = notificationManager.areNotificationsEnabled()

    /** Creates each channel in the system, under its name as id (see isChannelEnabled). */
    fun createChannels(channels: List<NotificationChannel2>) = channels.forEach {
        val name = context.getString(it.nameResId)
        notificationManager.createNotificationChannel(android.app.NotificationChannel(name, name, NotificationManager.IMPORTANCE_DEFAULT))
    }

    fun isChannelEnabled(
        channel: NotificationChannel2
    ): Boolean {
        val channelName = context.getString(channel.nameResId)
        // Importance 0 is IMPORTANCE_NONE, a channel the user blocked. A channel that was never
        // created returns null and counts as disabled.
        return notificationManager.getNotificationChannel(channelName)
            ?.let { it.importance != 0 } ?: false
    }

    suspend fun refreshEnabledChannels() {
        withContext(dispatchers.ioDispatcher) {
            // The notification permission only exists from API 33 on
            val hasPermission = Build.VERSION.SDK_INT < 33 ||
                context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0
            // With notifications blocked app-wide, the list is empty even if individual channels
            // are enabled.
            enabledChannels.value = if (hasPermission && notificationManager.areNotificationsEnabled()) {
                NotificationChannel2.entries
                    .filter { isChannelEnabled(it) }
            } else {
                emptyList()
            }
        }
    }

}
