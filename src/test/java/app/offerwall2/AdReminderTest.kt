/*
 * Checks that the free-ad reminder is scheduled for the moment the next rewarded ad becomes
 * available, and that the notification it leads to opens the main activity and records the click.
 * The setup runs in a fixed order before the use case: it starts the stub, stores its config,
 * grants the notification permission, creates the channels and refreshes the enabled set, then
 * writes an ad timestamp one hour after now. The test body runs on the IO dispatcher through io
 * while the main looper keeps turning.
 */
package app.offerwall2

import android.app.Application
import android.app.NotificationManager
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import ads.reward.WishCoinsAdTimestampUseCase
import app.ads.datastore.SetAdAvailabilityTimestampEdit
import app.config.ConfigLoadState
import app.di2.GlaadComponent
import app.notifications.NotificationChannels
import backend.stub.BackendStub
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import messaging.NotificationType
import net.solbeno.glaad.MainApplication
import net.solbeno.glaad.activity.ui.MainActivity
import net.solbeno.glaad.api.config.model.JsonConfigData
import net.solbeno.glaad.features.offerwall.notification.RewardedAdAvailableNotificationScheduler
import network.AppJson
import notifications.channels.GetEnabledNotificationChannelsUseCase
import offerwall.notification.AdAvailableNotificationController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The free-ad reminder: scheduled with WorkManager for when the next ad is ready; its notification opens the offerwall. */
@RunWith(RobolectricTestRunner::class)
class AdReminderTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val c = (app as MainApplication).generatedComponent() as GlaadComponent
    /**
     * A single fixed time serves both as the base of the ad timestamp and as the use case's clock,
     * so the expected delay is exact.
     */
    private val now = System.currentTimeMillis()

    @After
    fun tearDown() = BackendStub.stop()

    /** Runs [block] off the main thread while the main looper keeps turning (Dispatchers.Main is it). */
    private fun <T> io(block: suspend CoroutineScope.() -> T): T {
        // The inner 20 s timeout expires before the outer 30 s wait, so a hung block normally
        // fails with its own timeout.
        val job = CoroutineScope(Dispatchers.IO).async { withTimeout(20_000) { block() } }
        val end = System.currentTimeMillis() + 30_000
        // Idling every 5 ms lets work that the block sends to the main thread make progress.
        while (!job.isCompleted && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        check(job.isCompleted) { "still running after 30 s" }
        // The job has finished by now, so await returns its value at once or rethrows its failure.
        return runBlocking { job.await() }
    }

    @Test
    fun theReminderIsScheduledForTheNextAdAndItsNotificationOpensTheOfferwall(): Unit = io {
        BackendStub.start()
        val remoteConfig = AppJson.decodeFromString(JsonConfigData.serializer(), BackendStub.config.toString())
        // The config directory is created before the store writes into it.
        File(app.filesDir, "config").mkdirs()
        c.jsonConfigStore.get().store(remoteConfig)
        // Setting the state to Available lets readers see the config without a load.
        c.jsonConfigStore.get().state.value = ConfigLoadState.Available(remoteConfig)
        // Without this grant, notifications are treated as not allowed.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val system = c.systemNotificationsManager.get()
        NotificationChannels(system)()
        // The enabled channels are refreshed after the channels are created, so the use case sees
        // them as enabled.
        system.refreshEnabledChannels()
        // The rewarded ad becomes available one hour after now.
        c.adsDatastore.get().datastore.edit(SetAdAvailabilityTimestampEdit("backend-stub-rewarded", now + 3_600_000))

        val scheduled = TryScheduleWishCoinsAdAvailableNotificationUseCase(
            GetEnabledNotificationChannelsUseCase(system, c.notificationsSettingsDatastore.get()),
            WishCoinsAdTimestampUseCase(c.configRepository.get(), c.adsDatastore.get()),
            RewardedAdAvailableNotificationScheduler(app),
        ) { now }()

        assertTrue(scheduled)
        // single() requires exactly one enqueued work item.
        val work = WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get(10, TimeUnit.SECONDS).single()
        // The delay equals the timestamp minus now: 3,600,000 ms.
        assertEquals(3_600_000L, work.initialDelayMillis)

        // what the worker shows once the delay is over
        val registry = c.notificationClicksRegistry.get()
        AdAvailableNotificationController(app, registry).showNotification()
        // The controller posts the notification under this id, so looking it up proves the
        // notification was shown.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(24081216)
        val intent = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // The intent's extras mark the click as a REWARDED_AD click, which the registry then
        // records as handled.
        registry.checkClickInBundle(intent.extras!!, NotificationType.REWARDED_AD)
        assertEquals(setOf(NotificationType.REWARDED_AD), registry.handledClicks.value)
    }
}
