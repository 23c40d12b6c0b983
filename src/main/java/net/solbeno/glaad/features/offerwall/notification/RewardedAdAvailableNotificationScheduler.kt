/*
 * Runs as a WorkManager job that posts the rewarded-ad notification only when its channel is
 * enabled. The worker gets its dependencies from the application's Hilt graph on first use, blocks
 * on the first emission of enabled channels, and then either shows the notification or logs the
 * skip.
 */
package net.solbeno.glaad.features.offerwall.notification

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import notifications.channels.GetEnabledNotificationChannelsUseCase
import offerwall.notification.AdAvailableNotificationController

class RewardedAdAvailableNotificationScheduler(val context: Context) {
    class AdAvailableNotificationWorker(context: Context, params: WorkerParameters) :
        Worker(context, params) {

        /**
         * Entry-point type passed to EntryPointAccessors, because this Worker's constructor takes
         * only a context and parameters.
         */
        interface NotificationDependencies {
            fun provideRewardedAdNotifier(): AdAvailableNotificationController
            fun provideNotificationRepository(): GetEnabledNotificationChannelsUseCase
        }

        private val notifier: AdAvailableNotificationController by lazy {
            EntryPointAccessors
                .fromApplication(applicationContext, NotificationDependencies::class.java)
                .provideRewardedAdNotifier()
        }

        private val adsRepository by lazy {
            EntryPointAccessors
                .fromApplication(applicationContext, NotificationDependencies::class.java)
                .provideNotificationRepository()
        }

        override fun doWork(): Result {
            // Invoking the use case yields a flow, and only its first emission is read; the
            // channel must be in completelyEnabled.
            val notificationsEnabled =
                runBlocking { (adsRepository()).first() }.completelyEnabled.contains(AdAvailableNotificationController.channel)

            if (notificationsEnabled) {
                runBlocking {
                    notifier.showNotification()
                }
            } else {
                logging.Logger2.d("Not showing rewarded ads notification because ${AdAvailableNotificationController.channel} notification channel is disabled")
            }

            // Success is returned on both paths, so a disabled channel does not count as a failure
            // and WorkManager does not retry it.
            return Result.success()
        }
    }
}
