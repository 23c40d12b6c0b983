/*
 * Checks, on the app component's ads datastore, that both flags read false on a fresh store and
 * true after their edit functions set them. Each flag is read through its own flow over the same
 * datastore data.
 */
package app.ads.datastore

import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.di2.GlaadComponent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.solbeno.glaad.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsDatastoreTest {
    @Test
    fun testAdsAreOffUntilEnabledAndPermissionFlagIsKept() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val store = (app.generatedComponent() as GlaadComponent).adsDatastore.get()
        assertEquals(false, TestAdsEnabledFlow(store.datastore.data).first())
        assertEquals(false, NotificationPermissionRequestedFlow(store.datastore.data).first())

        // edit suspends until the change is written, and the two edits run in order, so the
        // first() reads below already see true.
        store.datastore.edit(SetTestAdsEnabledEdit(true))
        store.datastore.edit(SetAdNotificationPermissionRequestedEdit(true))
        assertEquals(true, TestAdsEnabledFlow(store.datastore.data).first())
        assertEquals(true, NotificationPermissionRequestedFlow(store.datastore.data).first())
    }
}
