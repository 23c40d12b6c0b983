/*
 * Starts BackendStub once for the class and uses the MainApplication Robolectric built from the
 * manifest. The test launches an activity to bring the process to the foreground, then waits until
 * the JSON config store reports Available. It expects exactly one config POST.
 */
package net.solbeno.glaad

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import app.config.ConfigLoadState
import app.di2.GlaadComponent
import backend.stub.BackendStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The real MainApplication, started from the manifest, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            BackendStub.start()
        }
    }

    /**
     * Polls done, turning the paused main looper and sleeping 10 ms between checks. It fails with
     * the name of what it awaited after 20 seconds.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun startFetchesAndStoresTheRemoteConfigOnceInForeground() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val component = app.generatedComponent() as GlaadComponent
        // Requires at least one app hook, so the start has something registered to run.
        assertTrue(app.appHooks.isNotEmpty())

        // the first activity brings the process to the foreground
        Robolectric.buildActivity(ComponentActivity::class.java).setup()

        val store = component.jsonConfigStore.get()
        waitFor("the remote config") { store.state.value is ConfigLoadState.Available }
        // Exactly one matching POST means the foreground start fetched the config once, not again
        // on later lifecycle events.
        assertEquals(1, BackendStub.requests.count { it.startsWith("POST") && it.contains("wishcraft/android") })
    }
}
