/*
 * Drives the real CreatorScreen over a CreatorViewModel built from the test graph and the app
 * component, against BackendStub, which is stopped after each test. The test logs in with coins,
 * marks the creator onboarding done, types a subject, taps a suggested subject chip and presses
 * Generate. It then checks the GenerationRequest handed to the screen's callback. Every step waits
 * on the semantics tree or on the view model's state, idling the main looper while it polls.
 */
package app.creator

import auth.awaitGid
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import app.imagegen.ImageGenerationViewModel.GenerationRequest
import app.nav.primary.PrimaryNavigationUiModel
import app.navigation3.CanvasNavigationSettings
import app.onboarding.Onboarding
import app.prompt.ParametersMapper
import app.prompt.PromptMapper
import app.styles.GetStylesByIdsUseCase
import app.suggestions.CreateTestGraph
import app.suggestions.SuggestionsUiModel
import app.account.PromptSuggestionMapper
import app.theme.AppTheme
import backend.stub.BackendStub
import events.generation.UsageMetadataFactory
import features.onboarding.OnboardingTracker
import feedback.usecase.CompleteFeedbackRequestUseCase
import feedback.usecase.ShouldRequestFeedbackUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import net.solbeno.glaad.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import state.LocalStateHolder
import state.MutableStateHolder
import tooltip.datastore.TooltipOnboardingsDatastore
import ui.common.CompositionLocals.LocalValue
import welvivia.LocalTooltipOnboardingsStateHolder
import welvivia.TooltipOnboardingsStateHolder

/** Through the creator screen: a subject typed into the prompt and Generate hand a text-to-image request on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CreatorScreenTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * One graph supplies the auth helper, its app component and the use cases the view model
     * needs, so the login and the view model below share that graph.
     */
    private val graph = CreateTestGraph()
    private val auth = graph.auth
    private val component = auth.component
    private val selection = component.imageSelectionState.get()
    private val preferences = component.userPreferencesDatastore.get()

    @After
    fun tearDown() = BackendStub.stop()

    /** The app's CreatorViewModel, joined as CreatorViewModelTest joins it. */
    private fun viewModel() = CreatorViewModel(
        graph.autoFill, ParametersMapper(selection, PromptMapper()), PromptMapper(), UsageMetadataFactory,
        OnboardingTracker(component.eventSink.get()), graph.getStyles, GetStylesByIdsUseCase(graph.styleCache, graph.getStyles),
        ShouldRequestFeedbackUseCase(preferences), CompleteFeedbackRequestUseCase(preferences, auth.dispatchers), selection,
        object : SuggestionsUiModel.Factory {
            override fun create(scope: CoroutineScope) =
                SuggestionsUiModel(auth.dispatchers, graph.getSuggestions, PromptSuggestionMapper, PromptMapper(), scope)
        },
        object : PrimaryNavigationUiModel.Factory {
            override fun create(scope: CoroutineScope, startItem: navigation.ScreenType) = PrimaryNavigationUiModel(
                scope, startItem,
                CanvasNavigationSettings(
                    app.navigation3.DeveloperOptionsFlowProvider(ng.DevOptionsStabilityHolder(component.configRepository.get()), component.developerOptionsDatastore.get()),
                    component.configRepository.get(),
                ),
                promotion.PromotionPreferencesHolder(preferences),
            )
        },
        auth.walletModels(component.authApi.get()),
    )

    /**
     * Waits up to 20 seconds, idling the main looper before each check of the condition.
     */
    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(20_000) { ShadowLooper.idleMainLooper(); condition() }

    @Test
    fun aTypedSubjectAndGenerateHandOnATextToImageRequest() {
        // logged in with 5 coins, the creator onboarding already done (no tooltip over the button)
        auth.run {
            // The same gid logs in both the component's AuthApi and the graph's auth API.
            val owner = auth.gidResolver.awaitGid().also { component.authApi.get().logInWithCode(it); auth.authApi.logInWithCode(it) }
            BackendStub.setBalance(owner, 5)
            // Refreshes the wallet so that the balance of 5 is loaded before the screen shows.
            component.refreshWalletBalance.get()()
            component.tooltipOnboardingsDatastore.get().datastore.edit { it[TooltipOnboardingsDatastore.creatorCompletedKey] = true }
        }
        val viewModel = viewModel()
        // Starts the tooltip holder with no onboarding active.
        val tooltips = TooltipOnboardingsStateHolder(component.tooltipOnboardingsDatastore.get(), mutableStateOf<Onboarding>(Onboarding.NoOnboarding))
        var generation: GenerationRequest? = null
        rule.setContent {
            // Provides the event sink, a fresh state holder and the tooltip holder as composition
            // locals around the screen.
            CompositionLocalProvider(
                LocalValue provides component.eventSink.get(),
                LocalStateHolder provides MutableStateHolder(),
                LocalTooltipOnboardingsStateHolder provides tooltips,
            ) {
                AppTheme {
                    // The third argument receives the request Generate hands on and stores it for
                    // the assertions; the other callbacks do nothing.
                    CreatorScreen(viewModel, null, { generation = it }, {}, { _, _ -> })
                }
            }
        }
        // a subject typed into the prompt input and confirmed with the keyboard's Done
        waitFor { rule.onAllNodesWithTag("ClickablePromptInput").fetchSemanticsNodes().isNotEmpty() }
        // Tapping the clickable prompt input brings up a node that accepts text, which the next
        // wait looks for.
        rule.onNodeWithTag("ClickablePromptInput").performClick()
        waitFor { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasSetTextAction()).performTextInput("Red fox")
        rule.onNode(hasSetTextAction()).performImeAction()

        // a tapped suggestion chip of the subject tab joins the prompt
        val isSubject = { e: net.solbeno.glaad.ui.models.PromptEntry -> e.category == prompts.PromptCategory.SUBJECT && !e.isCategorySwitchChip }
        waitFor { viewModel.suggestions.uiState.value.activeSuggestions.any(isSubject) }
        // The chip text is read from the view model so that the screen node can be found by it.
        val chip = viewModel.suggestions.uiState.value.activeSuggestions.first(isSubject).text
        waitFor { rule.onAllNodesWithText(chip).fetchSemanticsNodes().isNotEmpty() }
        // The first node with that text is tapped, because the text may match more than one node.
        rule.onAllNodesWithText(chip)[0].performClick()

        // Generate matches only once it is enabled, so the wait below also covers the button
        // becoming usable.
        val generate = hasText(auth.context.getString(R.string.generate)) and hasClickAction() and isEnabled()
        waitFor { rule.onAllNodes(generate).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(generate).performClick()
        waitFor { generation != null }

        // The cast fails the test unless the request is a text-to-image one.
        val request = generation as GenerationRequest.NewImageFromText
        // Compared as sets, so the order of the typed subject and the chip does not matter.
        assertEquals(setOf("Red fox", chip), request.parameters.prompt.map { it.text }.toSet())
    }
}
