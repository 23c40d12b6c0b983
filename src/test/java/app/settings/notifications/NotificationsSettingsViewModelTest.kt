/*
 * Drives NotificationsSettingsViewModel with use cases built over the component's
 * systemNotificationsManager and notificationsSettingsDatastore, and checks the enabledChannels
 * state it exposes. The init block grants the notification permission, creates the channels and
 * refreshes the system's enabled set before any test body runs, so tests start from every channel
 * created. Writes go through SetNotificationChannelEnabledJob or setChannelEnabled, while the
 * state updates arrive later on the main looper, so each check polls with awaitEnabled.
 */
package app.settings.notifications

import android.app.Application
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import app.di2.GlaadComponent
import app.notifications.NotificationChannels
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.runBlocking
import messaging.NotificationChannel2
import notifications.channels.GetEnabledNotificationChannelsUseCase
import notifications.usecase.SetNotificationChannelEnabledUseCase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NotificationsSettingsViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as GeneratedComponentManagerHolder).generatedComponent() as GlaadComponent
    private val system = component.systemNotificationsManager.get()
    private val store = component.notificationsSettingsDatastore.get()
    /**
     * The same system manager and store go to the read use case, the write use case and the view
     * model, so a write made through one is what the others read.
     */
    private val viewModel = NotificationsSettingsViewModel(
        GetEnabledNotificationChannelsUseCase(system, store),
        SetNotificationChannelEnabledUseCase(app, system, store),
        system,
    )

    init {
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        NotificationChannels(system)()
        // Blocks until the system's enabled set has been read once, so the view model starts from
        // the channels just created.
        runBlocking { system.refreshEnabledChannels() }
    }

    private fun awaitEnabled(expected: Set<NotificationChannel2>) {
        // Polls for up to 20 s, idling the main looper on each 5 ms pass so updates posted to the
        // main thread can run; on timeout the assertion below fails with the last set seen instead
        // of hanging.
        val end = System.currentTimeMillis() + 20_000
        while (viewModel.enabledChannels.value.enabledChannels != expected && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(); Thread.sleep(5)
        }
        assertEquals(expected, viewModel.enabledChannels.value.enabledChannels)
    }

    @Test
    fun aChannelTurnedOffAndOnIsStoredAndReadBack() {
        // Everything on first; the expected sets below imply two entries, GENERAL and REWARDED_AD,
        // so turning GENERAL off leaves only REWARDED_AD.
        awaitEnabled(NotificationChannel2.entries.toSet())

        runBlocking { SetNotificationChannelEnabledJob(viewModel, NotificationChannel2.GENERAL, false)() }
        awaitEnabled(setOf(NotificationChannel2.REWARDED_AD))

        runBlocking { SetNotificationChannelEnabledJob(viewModel, NotificationChannel2.GENERAL, true)() }
        awaitEnabled(NotificationChannel2.entries.toSet())
    }

    @Test
    fun aChannelBlockedInTheSystemIsNotTurnedOnButItsSettingsOpen() {
        // Turned off in the app first, then the system channel under the same id (the channel's
        // name string) is replaced by one with IMPORTANCE_NONE, the state a channel blocked in
        // system settings has.
        runBlocking { SetNotificationChannelEnabledJob(viewModel, NotificationChannel2.REWARDED_AD, false)() }
        val manager = app.getSystemService(NotificationManager::class.java)!!
        val id = app.getString(NotificationChannel2.REWARDED_AD.nameResId)
        // Deleted before re-creating because createNotificationChannel on an existing id does not
        // lower its importance.
        manager.deleteNotificationChannel(id)
        manager.createNotificationChannel(android.app.NotificationChannel(id, id, NotificationManager.IMPORTANCE_NONE))

        // Turning it back on must fail with NOT_ALLOWED_BY_USER, and the enabled set stays GENERAL
        // only: the system block wins over the app's own setting.
        val result = runBlocking { viewModel.setChannelEnabled(NotificationChannel2.REWARDED_AD, true) }

        assertEquals(SetNotificationChannelEnabledUseCase.SetChannelResult.NOT_ALLOWED_BY_USER, result)
        awaitEnabled(setOf(NotificationChannel2.GENERAL))
    }
}
