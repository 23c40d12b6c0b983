/*
 * Repeats a race 20 times on a fresh install: the gid and the terms acceptance are written on IO
 * threads while two other coroutines wait for the gid to appear and for consent to turn true, and
 * the rounds where either wait timed out are counted. Each round builds NewInstall, so both
 * datastores get a new temporary files directory and start empty.
 */
package auth

import android.content.Context
import android.content.ContextWrapper
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.auth.AuthPreferencesDatastore
import app.prefs.ConsentDatastore
import app.prefs.SetTosAcceptedAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class AuthPreferencesDatastoreTest {

    /** A new app's files, as each first start has them. */
    private class NewInstall(base: Context) : ContextWrapper(base) {
        /**
         * A new temporary directory for each instance, so datastore files from earlier rounds are
         * never seen.
         */
        private val dir = Files.createTempDirectory("install").toFile()
        /**
         * Returns itself so code that asks for the application context still gets this files
         * directory.
         */
        override fun getApplicationContext() = this
        override fun getFilesDir() = dir
    }

    @Test
    fun aWaitThatStartsWhileTheGidOrTheConsentIsWrittenSeesIt() = runBlocking {
        val missed = (1..20).count {
            val install = NewInstall(ApplicationProvider.getApplicationContext())
            val auth = AuthPreferencesDatastore(install)
            val consent = ConsentDatastore(install)
            // Both stores are read once before the race, so the writes and the waits act on
            // datastores already opened.
            auth.hasGid()
            consent.getDataConsent().first()
            // the first start's gid resolver and Continue write while the session restore and the login begin to wait
            val writes = listOf(async(Dispatchers.IO) { auth.saveGid("gid-$it") },
                async(Dispatchers.IO) { consent.datastore.edit { prefs -> SetTosAcceptedAction(prefs, true).execute() } })
            // Each wait gets 2 s; null from withTimeoutOrNull marks a missed write.
            val gid = async(Dispatchers.IO) { withTimeoutOrNull(2_000) { auth.observeGid().first() } }
            val consented = async(Dispatchers.IO) { withTimeoutOrNull(2_000) { consent.getDataConsent().first { it } } }
            writes.forEach { it.await() }
            // A round counts as missed if either wait timed out, so the expected 0 means all 20
            // rounds saw both writes.
            gid.await() == null || consented.await() == null
        }
        assertEquals(0, missed)
    }
}
