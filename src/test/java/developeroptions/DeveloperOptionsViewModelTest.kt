package developeroptions

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di2.GlaadComponent
import app.mediastore.DefaultFileLocator
import app.tempfiles.TempFileCreator
import dagger.hilt.internal.GeneratedComponentManagerHolder
import app.sharelogs.ShareLogsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ng.PrepareLogsFileDependencies
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeveloperOptionsViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as GeneratedComponentManagerHolder).generatedComponent() as GlaadComponent
    private val dispatchers = component.dispatchers.get()
    private val devStore = component.developerOptionsDatastore.get()

    private fun newViewModel() = DeveloperOptionsViewModel(
        PrepareLogsFileDependencies(app, TempFileCreator(DefaultFileLocator(app.filesDir, null, emptySet()), dispatchers), dispatchers),
        component.adsDatastore.get(), devStore, component.buildInfo.get(),
    )

    private fun <T> awaitValue(read: () -> T, expected: T) {
        val end = System.currentTimeMillis() + 5_000
        while (read() != expected && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
        assertEquals(expected, read())
    }

    @Test
    fun togglesAreStoredAndReadBackByANewScreen() {
        val first = newViewModel()
        awaitValue({ first.adsEnabledState.value }, false)
        awaitValue({ first.forcingScreensState.value }, false)

        runBlocking {
            first.setTestAdsEnabled(true)
            first.setForcingScreensVisible(true)
        }

        val second = newViewModel()
        awaitValue({ second.adsEnabledState.value }, true)
        awaitValue({ second.forcingScreensState.value }, true)
    }

    @Test
    fun shareLogsWithoutADeviceLogShowsTheError() {
        val viewModel = newViewModel()
        val states = mutableListOf<ShareLogsState>()
        // what the screen's LaunchedEffect does with the view model's events
        val screen = CoroutineScope(Dispatchers.Main).launch {
            viewModel.uiEvents.collect { states += it; ShareLogsCollector(app).emit(it) }
        }
        ShadowLooper.idleMainLooper()

        viewModel.onShareLogs() // the JVM host has no logcat to dump: PrepareLogsFileAction gives no file

        awaitValue({ states.toList() }, listOf<ShareLogsState>(ShareLogsState.ShowError))
        screen.cancel()
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
    }
}
