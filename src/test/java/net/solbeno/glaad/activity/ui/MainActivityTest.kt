package net.solbeno.glaad.activity.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.nav.primary.NavBarTabSelector
import app.ui.AppContent
import app.theme.AppTheme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import navigation.NavigationScreen
import state.LocalStateHolder
import state.currentStateHolder
import ui.common.CompositionLocals.LocalValue
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di2.GlaadComponent
import app.prefs.SetTosAcceptedAction
import backend.stub.BackendStub
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import navigation.ScreenType
import net.solbeno.glaad.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tooltip.datastore.TooltipOnboardingsDatastore

/** The app's one activity, started as Android starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
// the placeholder drawables of the terms screen are square (its header and footer each as tall as the
// screen is wide): its Continue button is laid out with no height, so it is clicked through its action
@Config(qualifiers = "w411dp-h891dp")
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val component = ApplicationProvider.getApplicationContext<MainApplication>().generatedComponent() as GlaadComponent
    private var scenario: ActivityScenario<MainActivity>? = null

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            BackendStub.start()
        }
    }

    @After
    fun tearDown() {
        scenario?.close()
    }

    /** The top-level destination MainActivity last reported (TooltipLauncher, on each navigation). */
    private fun shownDestination(): ScreenType? {
        var destination: ScreenType? = null
        scenario!!.onActivity { destination = it.viewModel.navigationDestinations.replayCache.lastOrNull() }
        return destination
    }

    @Test
    fun firstStartShowsTheTermsThenTheCreator() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("Continue").assertExists()
        assertEquals(null, shownDestination())

        compose.onNodeWithText("Continue").performSemanticsAction(SemanticsActions.OnClick)

        compose.waitUntil(10_000) { shownDestination() == ScreenType.CREATOR }
        assertTrue(runBlocking { component.consentDatastore.get().getDataConsent().first() })
    }

    @Test
    fun aReturningUserWhoFinishedTheCreatorOnboardingLandsOnTheGallery() {
        runBlocking {
            component.consentDatastore.get().datastore.edit { SetTosAcceptedAction(it, true).execute() }
            component.tooltipOnboardingsDatastore.get().datastore.edit {
                it[TooltipOnboardingsDatastore.creatorCompletedKey] = true
            }
        }
        scenario = ActivityScenario.launch(MainActivity::class.java)

        compose.waitUntil(10_000) { compose.onAllNodesWithText("Continue").fetchSemanticsNodes().isEmpty() }
        scenario!!.onActivity { assertEquals(ScreenType.GALLERY, it.viewModel.initialNavigationDestination.value) }
    }

    @Test
    fun backFromAPushedRouteReturnsToItsTab() {
        runBlocking { component.consentDatastore.get().datastore.edit { SetTosAcceptedAction(it, true).execute() } }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // the activity's content again, on a controller the test can read
        var controller: NavHostController? = null
        scenario!!.onActivity { activity ->
            activity.setContent {
                val nav = rememberNavController().also { controller = it }
                CompositionLocalProvider(LocalValue provides component.eventSink.get(), LocalStateHolder provides currentStateHolder()) {
                    AppTheme { AppContent(nav, activity.activityCallbacks, MutableStateFlow(ScreenType.CREATOR), emptyFlow(), {}) }
                }
            }
        }
        compose.waitUntil(10_000) { controller?.currentDestination != null }
        val nav = controller!!
        scenario!!.onActivity {
            OnBackPressedSetup(it, nav).setup()
            NavBarTabSelector(nav)(NavigationScreen.Gallery, true)
        }
        compose.waitUntil(5_000) { nav.currentDestination?.route == "gallery_landing" }
        scenario!!.onActivity { nav.navigate("settings_legal") }
        compose.waitUntil(5_000) { nav.currentDestination?.route == "settings_legal" }

        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }

        compose.waitUntil(5_000) { nav.currentDestination?.route == "gallery_landing" }
        assertTrue(nav.currentBackStack.value.none { it.destination.route == "settings_legal" })
    }
}
