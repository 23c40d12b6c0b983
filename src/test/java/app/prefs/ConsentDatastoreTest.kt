/*
 * Checks, against the app's own Hilt-generated component, that accepting the terms through
 * SetTosAcceptedAction is what getDataConsent later reports, so both must use the same preference
 * in consent.datastore.
 */
package app.prefs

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
class ConsentDatastoreTest {
    @Test
    fun tosAcceptanceIsReadBackAsDataConsent() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val consent = (app.generatedComponent() as GlaadComponent).consentDatastore.get()
        // The test needs false here, which means no earlier write of the terms key in this
        // Robolectric application; a leftover true would make the final assertion prove nothing.
        assertEquals(false, consent.getDataConsent().first())
        consent.datastore.edit { SetTosAcceptedAction(it, true).execute() }
        assertEquals(true, consent.getDataConsent().first())
    }
}
