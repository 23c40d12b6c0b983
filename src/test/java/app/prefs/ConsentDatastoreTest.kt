package app.prefs

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

private val Context.consentStore by preferencesDataStore(name = "consent_test")

@RunWith(RobolectricTestRunner::class)
class ConsentDatastoreTest {
    @Test
    fun tosAcceptanceIsReadBackAsDataConsent() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val consent = ConsentDatastore(context).getDataConsent()
        assertEquals(false, consent.first())
        context.consentStore.edit { SetTosAcceptedAction(it, true).execute() }
        assertEquals(true, DataConsentFlow(context.consentStore.data).first())
    }
}
