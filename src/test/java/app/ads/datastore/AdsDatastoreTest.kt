package app.ads.datastore

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsDatastoreTest {
    @Test
    fun testAdsAreOffUntilEnabledAndPermissionFlagIsKept() = runBlocking {
        val store = AdsDatastore(ApplicationProvider.getApplicationContext<Context>())
        assertEquals(false, TestAdsEnabledFlow(store.datastore.data).first())
        assertEquals(false, NotificationPermissionRequestedFlow(store.datastore.data).first())

        store.datastore.edit(SetTestAdsEnabledEdit(true))
        store.datastore.edit(SetAdNotificationPermissionRequestedEdit(true))
        assertEquals(true, TestAdsEnabledFlow(store.datastore.data).first())
        assertEquals(true, NotificationPermissionRequestedFlow(store.datastore.data).first())
    }
}
