/*
 * Composes FeedbackScreen after logging in and goes through the three feedback types. For each
 * type it checks that Send stays disabled with only a type chosen and with a message of spaces
 * only. It then types text, sends, and waits until BackendStub holds one more feedback entry,
 * whose type and message it checks. Before the next type it polls until the view model state is
 * back to the default UiState.
 */
package feedback.ui

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import android.os.Looper
import app.suggestions.CreateTestGraph
import app.theme.AppTheme
import backend.stub.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings -> Feedback: each type of feedback is sent to the backend; a blank message can't be sent. */
@RunWith(RobolectricTestRunner::class)
class FeedbackScreenTest {
    @get:Rule
    val rule = createComposeRule()
    private val graph = CreateTestGraph()
    private val viewModel = FeedbackViewModel(graph.auth.component.eventSink.get(), graph.suggestionsRepository)

    @After
    fun tearDown() = BackendStub.stop()

    @Test
    fun eachTypeIsSentAndABlankMessageIsRefused() {
        graph.auth.run { graph.logIn() }
        rule.setContent { AppTheme { FeedbackScreen(navigateUp = {}, viewModel = viewModel) } }
        // The node is looked up again on every assertion, so this one handle keeps working after
        // recomposition.
        val send = rule.onNodeWithText("Send")
        send.assertIsNotEnabled()

        // Pairs each button label with the type name the backend stores.
        val sent = listOf("Improvement" to "GENERAL", "Suggestion" to "SUGGESTION", "Bug" to "BUG")
        sent.forEachIndexed { i, (label, type) ->
            rule.onNodeWithText(label).performClick()
            send.assertIsNotEnabled() // a type alone is not enough
            rule.onNode(hasSetTextAction()).performTextReplacement("   ")
            send.assertIsNotEnabled() // nor is a blank message
            // performTextInput adds to the three spaces already in the field, so the message sent
            // is "   about <label>".
            rule.onNode(hasSetTextAction()).performTextInput("about $label")
            send.assertIsEnabled().performScrollTo().performClick()
            // One entry is added per pass, so pass i waits for i + 1.
            rule.waitUntil(10_000) { BackendStub.feedback().size == i + 1 }
            val stored = BackendStub.feedback().last()
            // Printing the stored JSON element keeps its quotes.
            assertEquals("\"$type\"", stored["type"].toString())
            assertEquals("\"   about $label\"", stored["userMessage"].toString())
            val end = System.currentTimeMillis() + 10_000 // the form resets once the answer is back on the main thread
            // Idles the main looper on every poll so the reset posted there can run.
            while (viewModel.uiState.value != FeedbackViewModel.UiState() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
            }
            assertEquals(FeedbackViewModel.UiState(), viewModel.uiState.value)
        }
    }
}
