/*
 * Renders the session screen in Compose under Robolectric, reusing ImageSessionViewModelTest to
 * build the graph and the view model. showSession logs in and generates images into a new session.
 * It then sets the content with the event sink and state holder provided as composition locals,
 * and waits for the page counter. The tests page through the history row, open and close the
 * prompt panel, and check that the wallet indicator is clickable.
 */
package image.session.ui

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.assertHasClickAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import app.theme.AppTheme
import backend.stub.BackendStub
import org.junit.After
import org.robolectric.shadows.ShadowLooper
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.LocalStateHolder
import state.currentStateHolder
import ui.common.CompositionLocals.LocalValue

/** The session screen: paging from the history row, the prompt panel, the wallet indicator in the top bar. */
@RunWith(RobolectricTestRunner::class)
class ImageSessionScreenTest {
    @get:Rule
    val rule = createComposeRule()
    /**
     * Used for its graph and viewModel(). Its own tearDown does not run for this class, so this
     * class stops the stub itself.
     */
    private val sessions = ImageSessionViewModelTest()
    private val graph = sessions.graph

    @After
    fun tearDown() = BackendStub.stop()

    private fun waitForText(text: String) =
        rule.waitUntil(20_000) { ShadowLooper.idleMainLooper(); rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Generates [outputs] images into a new session and opens it on its first image. */
    private fun showSession(outputs: Int) {
        graph.auth.run { graph.create.logIn() }
        val session = graph.auth.run { graph.generate("lake", outputs = outputs).sessionId }
        val viewModel = sessions.viewModel()
        rule.setContent {
            CompositionLocalProvider(LocalValue provides graph.auth.component.eventSink.get(), LocalStateHolder provides currentStateHolder()) {
                AppTheme { ImageSessionContent(session, { null }, null, {}, {}, {}, {}, viewModel) }
            }
        }
        // The counter reads current over total, for example "1 / 2" for the first of two images.
        waitForText("1 / $outputs")
    }

    @Test
    fun opensASessionAndPagesItsImages() {
        showSession(outputs = 2)
        // the history row's second thumbnail
        rule.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollAction()))[1].performClick()
        waitForText("2 / 2")
    }

    @Test
    fun promptButtonOpensTheImagesPromptAndDoneClosesIt() {
        showSession(outputs = 1)
        // The prompt text is not on screen until the prompt panel opens.
        rule.onNodeWithText("lake").assertDoesNotExist()
        rule.onNodeWithContentDescription("Prompt").performClick()
        waitForText("lake")
        rule.onNodeWithText("Done").performClick()
        // Waits until the Done button has disappeared, which shows the panel has closed.
        rule.waitUntil(20_000) { ShadowLooper.idleMainLooper(); rule.onAllNodesWithText("Done").fetchSemanticsNodes().isEmpty() }
        // the top bar carries the tappable wallet indicator
        rule.onNodeWithContentDescription("Current balance").assertHasClickAction()
    }
}
