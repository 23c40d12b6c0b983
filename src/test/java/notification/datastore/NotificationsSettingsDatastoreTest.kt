/*
 * Uses the app component's notification settings store and switches REWARDED_AD off and on through
 * SetChannelEnabledContinuation inside datastore.edit. It reads the enabled channels after each
 * edit. withTimeout fails the whole test after 20 s instead of letting a flow that never emits
 * hang it.
 */
package notification.datastore

import app.di2.GlaadComponent
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import messaging.NotificationChannel2
import net.solbeno.glaad.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsSettingsDatastoreTest {
    @Test
    fun channelsAreOnUntilSwitchedOffAndBackOn() = runBlocking { withTimeout(20_000) {
        val store = (ApplicationProvider.getApplicationContext<MainApplication>().generatedComponent() as GlaadComponent).notificationsSettingsDatastore.get()
        // With nothing stored, every channel counts as enabled.
        assertEquals(NotificationChannel2.entries, store.getEnabledChannels().first())

        store.datastore.edit(SetChannelEnabledContinuation(store, NotificationChannel2.REWARDED_AD, false))
        // Turning REWARDED_AD off leaves only GENERAL, so these two are the only entries.
        assertEquals(listOf(NotificationChannel2.GENERAL), store.getEnabledChannels().first())

        store.datastore.edit(SetChannelEnabledContinuation(store, NotificationChannel2.REWARDED_AD, true))
        // Switching the channel back on gives all channels again, in the same order as entries.
        assertEquals(NotificationChannel2.entries, store.getEnabledChannels().first())
    } }
}
