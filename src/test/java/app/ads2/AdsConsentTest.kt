package app.ads2

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di2.GlaadComponent
import app.theme.AppTheme
import app.config.ConfigLoadState
import backend.stub.BackendStub
import net.solbeno.glaad.api.config.model.JsonConfigData
import network.AppJson
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.solbeno.glaad.MainApplication
import net.solbeno.glaad.R
import net.solbeno.glaad.activity.ui.MainActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.legal.LegalInformationScreen

/** Ads consent (UMP stand-in): asked once the terms are accepted, stored; changed later from the legal page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AdsConsentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val component = ApplicationProvider.getApplicationContext<MainApplication>().generatedComponent() as GlaadComponent
    private val consent = component.consentDatastore.get()
    private val info = UserMessagingPlatform.getConsentInformation(component.context) as ConsentInformation.StandIn
    private var scenario: ActivityScenario<MainActivity>? = null

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            BackendStub.start() // before the app starts, as MainActivityTest does
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = BackendStub.stop()
    }

    @After
    fun tearDown() {
        scenario?.close()
        info.status = ConsentInformation.ConsentStatus.NOT_REQUIRED // the stand-in's one instance lives on in this JVM
    }

    /** Turns the main looper and the test's frame clock a frame at a time (effects run on frames) until [done], at most 10 s. */
    private fun frames(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); compose.mainClock.advanceTimeByFrame(); Thread.sleep(5) }
        assertTrue(done())
    }

    private fun adsConsentStored() = runBlocking { consent.adsConsentFlow.first() }

    @Test
    fun consentIsAskedAfterTheTermsAndChangedFromTheLegalPage() {
        info.status = ConsentInformation.ConsentStatus.REQUIRED // a user the consent form must be shown to
        val remoteConfig = AppJson.decodeFromString(JsonConfigData.serializer(), BackendStub.config.toString())
        runBlocking { component.jsonConfigStore.get().store(remoteConfig) }
        component.jsonConfigStore.get().state.value = ConfigLoadState.Available(remoteConfig) // as ConfigFetchSource does
        assertFalse(adsConsentStored())
        scenario = ActivityScenario.launch(MainActivity::class.java)

        // the terms' Continue (laid out with no height here: clicked through its action, as MainActivityTest does)
        compose.onNodeWithText("Continue").performSemanticsAction(SemanticsActions.OnClick)

        frames { adsConsentStored() }
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, info.consentStatus)

        // later: settings -> legal information -> change ads consent shows the form again
        info.status = ConsentInformation.ConsentStatus.REQUIRED // so the form's showing is seen
        lateinit var controller: AdsConsentController
        scenario!!.onActivity { activity ->
            controller = activity.activityCallbacks
            activity.setContent { AppTheme { LegalInformationScreen(activity.activityCallbacks) {} } }
        }
        frames { controller.formState.value is AdsConsentController.FormState.FormLoaded }
        compose.onNodeWithText(component.context.getString(R.string.modify_ads_consent)).performClick()

        frames { info.consentStatus == ConsentInformation.ConsentStatus.OBTAINED }
        assertEquals(AdsConsentController.FormState.FormNotRequested, controller.formState.value)
    }
}
