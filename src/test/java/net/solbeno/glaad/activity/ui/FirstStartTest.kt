package net.solbeno.glaad.activity.ui

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di2.GlaadComponent
import backend.stub.BackendStub
import billing.standin.PlayStoreStandIn
import kotlinx.coroutines.runBlocking
import net.solbeno.glaad.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A new user's first start, from MainActivity against the backend stand-in: the login and the coins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FirstStartTest {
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

    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); condition() }

    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun showsBalance(coins: Int) =
        compose.onAllNodes(hasContentDescription("Current balance") and hasText("$coins")).fetchSemanticsNodes().isNotEmpty()

    /** Launches the app, taps Continue on the terms and waits for the wallet to show [balance]. */
    private fun continueToTheCreator(balance: Int) {
        BackendStub.startingBalance = balance
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("Continue").performClick()
        waitFor { "POST v2/login/anonymous" in BackendStub.requests && showsBalance(balance) }
    }

    @Test
    fun theAnonymousLoginAfterTheTermsHoldsAndItsExpiredTokenIsRefreshed() {
        BackendStub.accessTokenSeconds = 2
        continueToTheCreator(7)
        BackendStub.setBalance(BackendStub.subjects().single(), 9)
        Thread.sleep(2500)

        runBlocking { component.refreshWalletBalance.get()() }

        waitFor { showsBalance(9) }
        assertTrue("POST v2/token/anonymous" in BackendStub.requests)
    }

    @Test
    fun aBoughtPackIsDepositedConsumedAndShown() {
        listOf(10, 50, 150).forEach { PlayStoreStandIn.setProduct("wishcoins_$it", it * 20_000L) }
        continueToTheCreator(5)
        PlayStoreStandIn.setPurchase("wishcoins_50", "token-1", ageMillis = 0)

        compose.onNodeWithContentDescription("Current balance").performClick()
        waitFor { shows("1.00 USD") }
        compose.onNode(hasText("1.00 USD") and hasClickAction()).performClick()

        waitFor { showsBalance(55) }
        assertEquals(1, BackendStub.requests.count { it == "POST v1/users/me/wallet/deposit" })
        assertEquals(listOf("token-1"), PlayStoreStandIn.consumedTokens)
    }

    @Test
    fun generateWithNoCoinsOpensTheOfferwallInstead() {
        continueToTheCreator(0)
        // the first start's tooltips: a suggestion, then another tab of them
        waitFor { shows("Tap a suggestion to add it to your prompt.") && shows("a red fox") }
        compose.onNode(hasText("a red fox") and hasClickAction()).performClick()
        waitFor { shows("Switch tabs to see subject, scene and aesthetics ideas.") }
        compose.onNode(hasText("Scene") and hasClickAction()).performClick()

        val generate = hasText("Generate") and hasClickAction() and isEnabled()
        waitFor { compose.onAllNodes(generate).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(generate).performClick()

        waitFor { shows("Out of coins") }
        assertFalse(BackendStub.requests.any { it.startsWith("POST v1/images") })
    }
}
