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
import org.junit.Assert.assertFalse
import androidx.compose.ui.test.hasContentDescription
import billing.standin.PlayStoreStandIn
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.hasText
import org.robolectric.shadows.ShadowLooper
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tooltip.datastore.TooltipOnboardingsDatastore
import app.onboarding.Onboarding
import welvivia.LocalTooltipOnboardingsStateHolder
import welvivia.TooltipOnboardingsStateHolder

/** The app's one activity, started as Android starts it, against the backend stand-in: the start, the login and the coins, the tabs, the creator and the session. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val component = ApplicationProvider.getApplicationContext<MainApplication>().generatedComponent() as GlaadComponent
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun startBackend() {
        BackendStub.start()
    }

    @After
    fun tearDown() {
        scenario?.close()
        PlayStoreStandIn.clear()
    }

    /** The top-level destination MainActivity last reported (TooltipLauncher, on each navigation). */
    private fun shownDestination(): ScreenType? {
        var destination: ScreenType? = null
        scenario!!.onActivity { destination = it.viewModel.navigationDestinations.replayCache.lastOrNull() }
        return destination
    }

    @Test
    fun firstStartFetchesTheRemoteConfigAndShowsTheTermsThenTheCreator() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("Continue").assertExists()
        assertEquals(null, shownDestination())
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); "POST wishcraft/android/" in BackendStub.requests }

        compose.onNodeWithText("Continue").performClick()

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

    /** The controller of the content that startOnOwnController sets. */
    private var controller: NavHostController? = null
    private val nav get() = controller!!

    /** After accepted terms, the activity's content again on a controller the test can read, opening [root]. */
    private fun startOnOwnController(root: ScreenType) {
        runBlocking { component.consentDatastore.get().datastore.edit { SetTosAcceptedAction(it, true).execute() } }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario!!.onActivity { activity ->
            activity.setContent {
                val nav = rememberNavController().also { controller = it }
                CompositionLocalProvider(LocalValue provides component.eventSink.get(), LocalStateHolder provides currentStateHolder(), LocalTooltipOnboardingsStateHolder provides TooltipOnboardingsStateHolder(component.tooltipOnboardingsDatastore.get(), mutableStateOf<Onboarding>(Onboarding.NoOnboarding))) {
                    AppTheme { AppContent(nav, activity.activityCallbacks, MutableStateFlow(root), emptyFlow(), {}) }
                }
            }
        }
        compose.waitUntil(10_000) { controller?.currentDestination != null }
    }

    /** Waits until [route] shows and the screen has settled (no transition left on screen). */
    private fun awaitRoute(route: String) {
        // the main looper turns only when asked (Robolectric's paused looper): the screens' coroutines run on it
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); nav.currentDestination?.route == route }
        compose.waitForIdle()
    }

    @Test
    fun theBottomBarSwitchesBetweenTheTabs() {
        startOnOwnController(ScreenType.GALLERY)
        awaitRoute("gallery_landing")

        compose.onNode(hasText("Profile") and hasClickAction()).performClick()
        awaitRoute("profile_details")
        compose.onNode(hasText("Gallery") and hasClickAction()).performClick()
        awaitRoute("gallery_landing")
        compose.onNode(hasText("Create") and hasClickAction()).performClick()
        awaitRoute("creator")
    }

    @Test
    fun backFromAPushedRouteReturnsToItsTabAndFromTheTabToTheCreator() {
        startOnOwnController(ScreenType.CREATOR)
        awaitRoute("creator")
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

        // the tab change kept the creator under the tab, where back from the tab goes
        assertEquals("creator", nav.previousBackStackEntry?.destination?.route)
    }

    private fun awaitNode(matcher: SemanticsMatcher) =
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private val generate = hasText("Generate") and hasClickAction() and isEnabled()

    /** Types [text] into the prompt input that shows and finishes it with the keyboard's action. */
    private fun typeIntoThePromptInput(text: String) {
        awaitNode(hasTestTag("ClickablePromptInput"))
        compose.onNode(hasTestTag("ClickablePromptInput")).performClick()
        val input = hasSetTextAction() and isFocused()
        awaitNode(input)
        compose.onNode(input).performTextInput(text)
        compose.onNode(input).performImeAction()
    }

    /**
     * With the creator onboarding done and the start's login and wallet in: a subject typed into the creator, the
     * texts [picks] tapped in turn, [beforeGenerate], then Generate. Returns the new session's id once its screen shows
     * "1 / [outputs]".
     */
    private fun generateFromTheCreator(outputs: Int, vararg picks: String, beforeGenerate: () -> Unit = {}): String {
        runBlocking { component.tooltipOnboardingsDatastore.get().datastore.edit { it[TooltipOnboardingsDatastore.creatorCompletedKey] = true } }
        startOnOwnController(ScreenType.CREATOR)
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); "GET v1/users/me/wallet" in BackendStub.requests }
        typeIntoThePromptInput("Red fox")
        picks.forEach { awaitNode(hasText(it)); compose.onAllNodes(hasText(it)).onFirst().performClick() }
        beforeGenerate()
        awaitNode(generate)
        compose.onNode(generate).performClick()
        awaitNode(hasText("1 / $outputs"))
        return nav.currentBackStackEntry!!.arguments!!.getString("sessionId")!!
    }

    /** The stand-in's images of [session] by id, as the app gets them. */
    private fun imagesOf(session: String) = BackendStub.images().filterValues { it["sessionId"]!!.jsonPrimitive.content == session }

    /** What [input] (a stand-in image's input) asked for: its ratio, its number of outputs and its style ids. */
    private fun askedFor(input: JsonObject) = Triple(
        input["ratio"]!!.jsonPrimitive.content,
        input["numberOfOutputs"]!!.jsonPrimitive.int,
        input["styleIds"]!!.jsonArray.map { it.jsonPrimitive.content },
    )

    /** The advanced tab's input edits the negative prompt: what is typed there goes to the negative side only. */
    @Test
    fun aRatioAnOutputCountTwoStylesAndANegativeEntryChosenInTheCreatorReachTheBackend() {
        val session = generateFromTheCreator(2, "Styles", "Anime", "3D", "Advanced", "Current ratio is 9:16", "16:9", "1 image", "2") {
            typeIntoThePromptInput("fog")
        }

        val inputs = imagesOf(session).values.map { it["input"]!!.jsonObject }
        val asked = Triple("16:9", 2, listOf("anime", "three-d"))
        assertEquals(listOf(asked, asked), inputs.map(::askedFor))
        val sides = inputs.map { input -> listOf("prompt", "negativePrompt").map { side -> "fog" in input[side].toString().lowercase() } }
        assertEquals(listOf(listOf(false, true), listOf(false, true)), sides)
    }

    /** Taps the clickable [text] (not the wallet's balance, which may show the same number) once it shows. */
    private fun tap(text: String) {
        val node = hasText(text) and hasClickAction() and !hasContentDescription("Current balance")
        awaitNode(node)
        compose.onAllNodes(node).onFirst().performClick()
    }

    @Test
    fun theSessionsGenerateRerollsDeleteRemovesOneOfTheTwoAndItsPromptStylesRatioAndCountReachItsNextGeneration() {
        val session = generateFromTheCreator(1)
        val original = imagesOf(session).keys.single()
        val negativePrompt = imagesOf(session).getValue(original)["input"]!!.jsonObject["negativePrompt"]!!.jsonArray
        assertTrue(negativePrompt.isNotEmpty())

        compose.onNode(generate).performClick()
        awaitNode(hasText("1 / 2"))
        assertTrue("POST v1/images/$original/reroll" in BackendStub.requests)

        // the history row's second thumbnail (the older image), then Delete and its dialog's confirmation
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollAction()))[1].performClick()
        awaitNode(hasText("2 / 2"))
        compose.onNodeWithContentDescription("Delete").performClick()
        awaitNode(hasText("Cancel"))
        compose.onAllNodes(hasText("Delete") and hasClickAction()).onFirst().performClick()
        awaitNode(hasText("1 / 1"))
        assertTrue("DELETE v1/images/$original" in BackendStub.requests)

        // a changed prompt, two styles, a ratio and two outputs for the remaining image, then Generate: a new generation in this session
        BackendStub.setBalance(BackendStub.subjects().single(), 3)
        runBlocking { component.refreshWalletBalance.get()() }
        awaitBalance(3)
        compose.onNodeWithContentDescription("Prompt").performClick()
        awaitNode(hasSetTextAction())
        compose.onNode(hasSetTextAction()).performTextInput("with red sails")
        compose.onNode(hasSetTextAction()).performImeAction()
        tap("Done")
        compose.onNodeWithContentDescription("Style").performClick()
        listOf("Anime", "3D", "Done").forEach(::tap)
        compose.onNodeWithContentDescription("Ratio").performClick()
        tap("1:1")
        compose.onNodeWithContentDescription("Images").performClick()
        tap("2")
        compose.onNode(generate).performClick()
        awaitNode(hasText("1 / 3"))
        val asked = Triple("1:1", 2, listOf("anime", "three-d"))
        val next = imagesOf(session).values.map { it["input"]!!.jsonObject }.filter { askedFor(it) == asked }
        assertEquals(2, next.size)
        assertTrue(next.all { "red sails" in it["prompt"].toString() && it["negativePrompt"] == negativePrompt })

        // four outputs are more than the one coin left: Generate opens the offerwall and asks nothing
        val generations = BackendStub.requests.count { it == "POST v1/images/generate" }
        compose.onNodeWithContentDescription("Images").performClick()
        tap("4")
        compose.onNode(generate).performClick()
        awaitNode(hasText("Out of coins"))
        assertEquals(generations, BackendStub.requests.count { it == "POST v1/images/generate" })
    }

    /** A new user's start: Continue on the terms, then the anonymous login and the wallet showing [balance]. */
    private fun continueToTheCreator(balance: Int) {
        BackendStub.startingBalance = balance
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("Continue").performClick()
        awaitBalance(balance)
        assertTrue("POST v2/login/anonymous" in BackendStub.requests)
    }

    /** Waits until the wallet indicator shows [balance], then checks that the number is laid out on one line beside the coin. */
    private fun awaitBalance(balance: Int) {
        val indicator = hasContentDescription("Current balance") and hasText("$balance")
        awaitNode(indicator)
        val layouts = mutableListOf<TextLayoutResult>()
        compose.onNode(indicator).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        assertTrue(layouts.single().run { lineCount == 1 && size.width > 0 })
    }

    @Test
    fun theAnonymousLoginAfterTheTermsHoldsAndItsExpiredTokenIsRefreshed() {
        BackendStub.accessTokenSeconds = 2
        continueToTheCreator(7)
        BackendStub.setBalance(BackendStub.subjects().single(), 9)
        Thread.sleep(2500)

        runBlocking { component.refreshWalletBalance.get()() }

        awaitBalance(9)
        assertTrue("POST v2/token/anonymous" in BackendStub.requests)
    }

    @Test
    fun aBoughtPackIsDepositedConsumedAndShown() {
        listOf(10, 50, 150).forEach { PlayStoreStandIn.setProduct("wishcoins_$it", it * 20_000L) }
        continueToTheCreator(95)
        PlayStoreStandIn.setPurchase("wishcoins_50", "token-1", ageMillis = 0)

        compose.onNodeWithContentDescription("Current balance").performClick()
        awaitNode(hasText("1.00 USD") and hasClickAction())
        compose.onNode(hasText("1.00 USD") and hasClickAction()).performClick()

        awaitBalance(145)
        assertEquals(1, BackendStub.requests.count { it == "POST v1/users/me/wallet/deposit" })
        assertEquals(listOf("token-1"), PlayStoreStandIn.consumedTokens)
    }

    @Test
    fun generateWithNoCoinsOpensTheOfferwallInstead() {
        continueToTheCreator(0)
        // the first start's tooltips: a suggestion, then another tab of them
        awaitNode(hasText("Tap a suggestion to add it to your prompt."))
        awaitNode(hasText("a red fox") and hasClickAction())
        compose.onNode(hasText("a red fox") and hasClickAction()).performClick()
        awaitNode(hasText("Switch tabs to see subject, scene and aesthetics ideas."))
        compose.onNode(hasText("Scene") and hasClickAction()).performClick()

        awaitNode(generate)
        compose.onNode(generate).performClick()

        awaitNode(hasText("Out of coins"))
        assertFalse(BackendStub.requests.any { it.startsWith("POST v1/images") })
    }
}
