/*
 * Builds DeveloperOptionsViewModel from the Hilt component of the Robolectric app, so it works on
 * the real datastores. The first test sets both toggles through one view model and checks that a
 * second view model reads them back; awaitValue polls because the values arrive asynchronously.
 * The second test composes DeveloperOptionsScreen, collects what ShadowLog has recorded since the
 * app started, and clicks Share logs. It then checks that a chooser wrapping ACTION_SEND was
 * started and that its stream file holds every collected line.
 */
package developeroptions

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.di2.GlaadComponent
import app.mediastore.DefaultFileLocator
import app.tempfiles.TempFileCreator
import app.theme.WishCraftTheme
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.runBlocking
import ng.PrepareLogsFileDependencies
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DeveloperOptionsViewModelTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The casts throw unless the test application is a Hilt holder whose component is a
     * GlaadComponent.
     */
    private val component = (app as GeneratedComponentManagerHolder).generatedComponent() as GlaadComponent
    private val dispatchers = component.dispatchers.get()
    private val devStore = component.developerOptionsDatastore.get()

    private fun newViewModel() = DeveloperOptionsViewModel(
        PrepareLogsFileDependencies(app, TempFileCreator(DefaultFileLocator(app.filesDir, null, emptySet()), dispatchers), dispatchers),
        component.adsDatastore.get(), devStore, component.buildInfo.get(),
    )

    /**
     * Calls read() every 5 ms or so, idling the main looper in between, until it equals expected
     * or 5 seconds pass. The final assertEquals makes a timeout fail with both values shown.
     */
    private fun <T> awaitValue(read: () -> T, expected: T) {
        val end = System.currentTimeMillis() + 5_000
        while (read() != expected && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
        assertEquals(expected, read())
    }

    @Test
    fun togglesAreStoredAndReadBackByANewScreen() {
        val first = newViewModel()
        // Both toggles start out false before anything is set.
        awaitValue({ first.adsEnabledState.value }, false)
        awaitValue({ first.forcingScreensState.value }, false)

        // Both setters suspend, and runBlocking makes them finish before the second view model is
        // built.
        runBlocking {
            first.setTestAdsEnabled(true)
            first.setForcingScreensVisible(true)
        }

        // The new view model gets the same component datastores, so reading true proves the values
        // were persisted and not only held in memory.
        val second = newViewModel()
        awaitValue({ second.adsEnabledState.value }, true)
        awaitValue({ second.forcingScreensState.value }, true)
    }

    @Test
    fun shareLogsOpensTheChooserWithAFileOfTheAppsLog() {
        val viewModel = newViewModel()
        rule.setContent { WishCraftTheme.ProvideTheme { DeveloperOptionsScreen(viewModel) } }
        rule.waitForIdle()
        // what the app has logged (android.util.Log) since it started (MainApplication.onCreate's first line), as logcat prints it
        val logged = ShadowLog.getLogs().map { "/${it.tag}: ${it.msg}" }.dropWhile { "MainApplication;->onCreate" !in it }.filter { '\n' !in it }
        assertTrue(logged.size > 1)

        // PrepareLogsFileAction dumps `logcat -d` (the stand-in, stubs/logcat) into a shared file
        rule.onNodeWithText("Share logs").performScrollTo().performClick()

        val activity = shadowOf(rule.activity)
        // peekNextStartedActivity does not consume the intent, so nextStartedActivity below still
        // returns it.
        rule.waitUntil(5_000) { ShadowLooper.idleMainLooper(); activity.peekNextStartedActivity() != null }
        val chooser = activity.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val file = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val lines = app.contentResolver.openInputStream(file)!!.bufferedReader().readLines()
        // endsWith allows any prefix in front of the tag on each file line; the line itself is
        // passed as the failure message.
        logged.forEach { line -> assertTrue(line, lines.any { it.endsWith(line) }) }
    }
}
