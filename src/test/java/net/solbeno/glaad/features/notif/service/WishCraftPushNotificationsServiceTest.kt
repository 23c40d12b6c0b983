/*
 * Drives the push service with the real app component under Robolectric. It accepts the terms in
 * the consent datastore, runs the gid log-in on an IO coroutine, grants the notification
 * permission and creates the channels. Only then does it give the service a token and two
 * messages. The GENERAL channel is switched off before the first message and on before the second.
 * Results arrive asynchronously, and Robolectric's main looper advances only when idled, so every
 * wait polls while idling it.
 */
package net.solbeno.glaad.features.notif.service

import auth.awaitGid
import android.app.Application
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.di2.GlaadComponent
import app.notifications.NotificationChannels
import app.prefs.SetTosAcceptedAction
import backend.stub.BackendStub
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import messaging.NotificationChannel2
import net.solbeno.glaad.MainApplication
import notifications.usecase.SetNotificationChannelEnabledUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push message: the device registers its token with the backend; a message shows only while its channel is on. */
@RunWith(RobolectricTestRunner::class)
class WishCraftPushNotificationsServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * c supplies the app's objects through providers read with get().
     */
    private val c = (app as MainApplication).generatedComponent() as GlaadComponent
    /**
     * The shadow records every notification that is posted, so the test can read size() and
     * allNotifications.
     */
    private val shown = shadowOf(app.getSystemService(NotificationManager::class.java))

    @After
    fun tearDown() = BackendStub.stop()

    /** Waits (the main looper kept turning) until [done]; false after [millis]. */
    private fun waitFor(millis: Long, done: () -> Boolean): Boolean {
        // The main looper is idled on each pass so that posted work runs, and the 10 ms sleep lets
        // background threads move on. done is checked once more after the deadline, so a result
        // that lands at the last moment still counts; a timeout gives false.
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        return done()
    }

    private fun message(title: String) = RemoteMessage(Bundle().apply {
        putString("gcm.n.e", "1") // what FCM puts in a message with a notification block
        putString("gcm.n.title", title)
        putString("gcm.n.body", "New styles to try")
    })

    @Test
    fun theTokenIsRegisteredAndAMessageShowsOnlyWhileItsChannelIsOn() {
        BackendStub.start()
        // the terms accepted, then the anonymous login the terms screen starts (tos.EnsureLoginCoroutine)
        runBlocking { c.consentDatastore.get().datastore.edit { SetTosAcceptedAction(it, true).execute() } }
        // The login runs on IO rather than in runBlocking, which keeps the main thread free to
        // idle the looper inside waitFor.
        val login = CoroutineScope(Dispatchers.IO).async { c.authApi.get().logInWithCode(c.gidSource.get().awaitGid()) }
        assertTrue(waitFor(20_000) { login.isCompleted })
        // The permission is granted so that posting a notification is not refused.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val system = c.systemNotificationsManager.get()
        // The channels are created before any message arrives.
        NotificationChannels(system)()
        val setChannel = SetNotificationChannelEnabledUseCase(app, system, c.notificationsSettingsDatastore.get())
        val service = Robolectric.buildService(WishCraftPushNotificationsService::class.java).create().get()

        service.onNewToken("fcm-token-1")

        // The stub stores each registered device's JSON; this waits for one whose firebaseToken is
        // the new token.
        assertTrue(waitFor(20_000) { BackendStub.devices.values.any { it["firebaseToken"]?.jsonPrimitive?.content == "fcm-token-1" } })
        // single() requires exactly one registered device, keyed by the device's gid.
        assertEquals(runBlocking { c.gidSource.get().awaitGid() }, BackendStub.devices.keys.single()) // zid: the device's gid

        runBlocking { setChannel(NotificationChannel2.GENERAL, false) }
        service.onMessageReceived(message("While off"))
        // Here waitFor has to time out: nothing is posted within 1.5 s while the channel is off.
        assertTrue(!waitFor(1_500) { shown.size() > 0 })

        runBlocking { setChannel(NotificationChannel2.GENERAL, true) }
        service.onMessageReceived(message("While on"))
        assertTrue(waitFor(10_000) { shown.size() > 0 })
        // single() also shows that the "While off" message was never posted, even late.
        assertEquals("While on", shown.allNotifications.single().extras.getString("android.title"))
    }
}
