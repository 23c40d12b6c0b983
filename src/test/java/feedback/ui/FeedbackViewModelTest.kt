/*
 * Tests FeedbackViewModel with a sink that records the logged events. The send helper logs in, can
 * stop BackendStub so the request fails, fills uiState, subscribes to events (UNDISPATCHED, so
 * before anything is emitted), clicks send, and returns the first event. On success the backend
 * stores the message, the form is reset and one event is logged. On failure a generic error is
 * returned and the input is kept.
 */
package feedback.ui

import app.suggestions.CreateTestGraph
import backend.stub.BackendStub
import eventlog.EventSink
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import model.FeedbackType
import net.solbeno.glaad.api.events.model.LoggableEvent
import net.solbeno.glaad.api.events.model.UserProperties
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackViewModelTest {
    private val graph = CreateTestGraph()
    private val logged = mutableListOf<LoggableEvent>()
    private val sink = object : EventSink {
        override fun log(event: LoggableEvent) { logged += event }
        override fun identifyUser(properties: UserProperties) = Unit
    }
    private val viewModel = FeedbackViewModel(sink, graph.suggestionsRepository)
    private val input = FeedbackViewModel.UiState(FeedbackType.BUG, "the button is gone")

    @After
    fun tearDown() = BackendStub.stop()

    private fun send(stopBackend: Boolean) = graph.auth.run {
        graph.logIn()
        // Stopped after login, so only the feedback request fails.
        if (stopBackend) BackendStub.stop()
        viewModel.uiState.value = input
        val event = async(start = CoroutineStart.UNDISPATCHED) { viewModel.events.first() }
        viewModel.onClickSend()
        event.await()
    }

    @Test
    fun sentFeedbackReachesTheBackendAndResetsTheForm() {
        assertEquals(FeedbackViewModel.FeedbackEvent.ShowSuccessMessage, send(stopBackend = false))

        val stored = BackendStub.feedback().single()
        assertEquals("\"the button is gone\"", stored["userMessage"].toString())
        assertEquals(FeedbackViewModel.UiState(), viewModel.uiState.value)
        // Exactly one event is logged for the single send.
        assertEquals(1, logged.size)
    }

    @Test
    fun aFailedSubmissionKeepsTheInputAndShowsAnError() {
        assertEquals(FeedbackViewModel.FeedbackEvent.ShowGenericError, send(stopBackend = true))

        // The typed input survives the failure, so the user can send it again.
        assertEquals(input, viewModel.uiState.value)
    }
}
