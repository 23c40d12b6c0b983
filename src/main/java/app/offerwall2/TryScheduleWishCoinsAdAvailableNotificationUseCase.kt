/*
 * Enqueues a one-off AdAvailableNotificationWorker timed for when the wish coins ad becomes
 * available again, but only if the rewarded-ad channel is completely enabled. Both the channel
 * settings and the stored timestamp are read as the first value of their flows, and WorkManager is
 * reached through the scheduler's context.
 */
package app.offerwall2

import ads.reward.WishCoinsAdTimestampUseCase
import kotlinx.coroutines.flow.first
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import java.time.Duration
import messaging.NotificationChannel
import net.solbeno.glaad.features.offerwall.notification.RewardedAdAvailableNotificationScheduler
import notifications.channels.GetEnabledNotificationChannelsUseCase

class TryScheduleWishCoinsAdAvailableNotificationUseCase(
    private val getEnabledNotificationChannels: GetEnabledNotificationChannelsUseCase,
    private val getAvailabilityTimestamp: WishCoinsAdTimestampUseCase,
    private val notificationScheduler: RewardedAdAvailableNotificationScheduler,
    private val currentTimeMillis: () -> Long,
) {
    /**
     * Channels that are enabled but not in completelyEnabled count as disabled here.
     */
    private suspend fun areNotificationsEnabled(): Boolean {
        return getEnabledNotificationChannels()
            .first()
            .completelyEnabled
            .contains(NotificationChannel.REWARDED_AD)
    }

    /**
     * Returns true only when work was enqueued, and false when notifications are off or no
     * timestamp is stored.
     */
    suspend operator fun invoke(): Boolean {
        if (!areNotificationsEnabled()) return false

        return getAvailabilityTimestamp.observeLastAdTimestamp().first()?.let { availabilityTime ->
            val delay = Duration.ofMillis((availabilityTime - currentTimeMillis()).coerceAtLeast(0))
            val workRequest =
                OneTimeWorkRequestBuilder<RewardedAdAvailableNotificationScheduler.AdAvailableNotificationWorker>()
                    .setInitialDelay(delay)
                    .setInitialDelay(delay)
                    .build()
            WorkManager.getInstance(notificationScheduler.context).enqueue(workRequest)
            true
        } ?: false
    }
}
