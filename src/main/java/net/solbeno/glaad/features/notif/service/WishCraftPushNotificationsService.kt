/*
 * Receives Firebase Cloud Messaging callbacks and passes them to singletons fetched through a Hilt
 * entry point. Notification messages go to FirebaseNotificationPublisher, and refreshed tokens go
 * to FirebaseTokenRegistry.
 */
package net.solbeno.glaad.features.notif.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import messaging.MessagingToken
import net.solbeno.glaad.features.notif.datastore.FirebaseTokenRegistry
import kotlin.coroutines.EmptyCoroutineContext

class WishCraftPushNotificationsService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Data-only messages carry no notification part and are dropped here.
        val notification = remoteMessage.notification ?: return

        // The publisher suspends on the datastore and downloads an image, so it runs in a fresh
        // scope; since no dispatcher is given, launch uses Dispatchers.Default.
        CoroutineScope(EmptyCoroutineContext).launch {
            EntryPointAccessors.fromApplication(applicationContext, NotificationEntryPoint::class.java)
                .notificationPublisher()
                .showNotificationIfAllowed(notification)
        }
    }

    override fun onNewToken(token: String) {
        EntryPointAccessors.fromApplication(applicationContext, NotificationEntryPoint::class.java)
            .tokenRegistry().run {
                Logger.d("Received a new Firebase token")
                // Overwrites the stored token with the new one wrapped in MessagingToken; the log
                // line above leaves the token itself out.
                this.tokenState.value = MessagingToken(token)
            }
    }

    /**
     * Lets the service obtain these objects from the application's singleton component without
     * field injection.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface NotificationEntryPoint {
        fun notificationPublisher(): FirebaseNotificationPublisher
        fun tokenRegistry(): FirebaseTokenRegistry
    }
}
