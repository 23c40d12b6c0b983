/*
 * Renders UserIntroductionScreen with a view model assembled by hand from the app component's
 * parts, moves it to the survey stage, clicks an answer and Next, and waits until BackendStub has
 * received a SUBMIT_REASON event whose reason is fun. Order matters: the backend starts, its
 * config is decoded, written to disk and pushed into the config store's state, and the terms are
 * accepted, all before the view model is built from configRepository and the other parts.
 */
package app.survey

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import app.account.AccountDataHolder
import app.config.ConfigLoadState
import app.onboarding2.OnboardingState
import app.prefs.SetTosAcceptedAction
import androidx.test.core.app.ApplicationProvider
import app.di2.GlaadComponent
import kotlinx.coroutines.runBlocking
import net.solbeno.glaad.MainApplication
import app.theme.AppTheme
import auth2.GoogleLoginController
import backend.stub.BackendStub
import java.io.File
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import login.TokenLoginRepository
import net.solbeno.glaad.R
import net.solbeno.glaad.api.config.model.JsonConfigData
import network.AppJson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import userintro.UserIntroductionScreen
import userintro.UserIntroductionViewModel
import userintro2.GetPreferableImagesUseCase
import userintro2.ResolveUserIntroductionFlowUseCase
import userintro2.SetUserImagePreferencesUseCase

/** The user intro's survey: the chosen answer reaches the event sink, and from it the backend, as SUBMIT_REASON. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SurveyAnswerTest {
    @get:Rule
    val rule = createComposeRule()
    /**
     * The process's single generated component; every dependency below comes from it, so the view
     * model shares datastores and the event sink with the rest of the app.
     */
    private val c = ApplicationProvider.getApplicationContext<MainApplication>().generatedComponent() as GlaadComponent

    @After
    fun tearDown() = BackendStub.stop()

    @Test
    fun theChosenAnswerIsLoggedAsTheReason() {
        BackendStub.start()
        // Decoded from the backend's own config JSON, so the app's config and the backend agree.
        val remoteConfig = AppJson.decodeFromString(JsonConfigData.serializer(), BackendStub.config.toString())
        runBlocking {
            // The config directory is created before store is called, so the file has a directory
            // to go into.
            File(c.context.filesDir, "config").mkdirs()
            c.jsonConfigStore.get().store(remoteConfig)
            // the terms accepted: the app logs in anonymously, and events leave it
            c.consentDatastore.get().datastore.edit { SetTosAcceptedAction(it, true).execute() }
        }
        // Setting the state directly makes the config Available with no fetch, and
        // configRepository, read next, sees it.
        c.jsonConfigStore.get().state.value = ConfigLoadState.Available(remoteConfig) // as ConfigFetchSource does
        val config = c.configRepository.get()
        val viewModel = UserIntroductionViewModel(
            c.userIntroDatastore.get(),
            GoogleLoginController(c.context, c.gidSource.get()),
            ResolveUserIntroductionFlowUseCase(c.userIntroDatastore.get(), config, c.developerOptionsFlow.get()),
            TokenLoginRepository(c.bearerAuthRepository.get(), c.authApi.get()),
            GetPreferableImagesUseCase(c.imagesRepository.get(), c.dispatchers.get()),
            SetUserImagePreferencesUseCase(c.suggestionsRepository.get(), c.dispatchers.get()),
            AccountDataHolder(config),
            c.eventSink.get(),
        )
        rule.setContent { AppTheme { UserIntroductionScreen(viewModel) {} } }
        // Reaching the login stage shows the flow has been resolved before the test skips ahead.
        rule.waitUntil(10_000) { viewModel.uiState.value.featuresUnlockingFlowStage is OnboardingState.Login }
        rule.runOnIdle { viewModel.onProceed(OnboardingState.Survey) } // where a successful Google login leads

        // The answer and Next are found by their string resources, so changing those texts changes
        // what the test clicks.
        rule.onNodeWithText(c.context.getString(R.string.user_intro_survey_answer_fun)).performClick()
        rule.onNodeWithText(c.context.getString(R.string.next)).performClick()

        // A lambda so each call rereads the events the backend has logged so far.
        val submitted = { BackendStub.events.filter { it["eventName"]?.jsonPrimitive?.content == "SUBMIT_REASON" } }
        rule.waitUntil(15_000) { submitted().isNotEmpty() }
        // single() also fails if the reason was sent more than once.
        assertEquals("fun", submitted().single()["properties"]!!.jsonObject["reason"]!!.jsonPrimitive.content)
    }
}
