/*
 * Checks the feedback prompt's countdown against the preferences store taken from the app's
 * component under Robolectric. Each call of the trigger use case records one finished generation,
 * and the should-request flow reports whether the prompt is due. The completion use case either
 * restarts the countdown or, with resetPending true, stops further prompts. The single test runs
 * these steps in a fixed order, so each assertion depends on the store state left by the steps
 * before it.
 */
package feedback.usecase

import androidx.test.core.app.ApplicationProvider
import app.di2.GlaadComponent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.solbeno.glaad.MainApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The feedback prompt: asked after the tenth generation, and never again once the user answers "don't ask". */
@RunWith(RobolectricTestRunner::class)
class FeedbackRequestTest {
    private val component = ApplicationProvider.getApplicationContext<MainApplication>().generatedComponent() as GlaadComponent
    private val store = component.userPreferencesDatastore.get()
    private val dispatchers = component.dispatchers.get()
    private val generationDone = SubmitFeedbackTriggerEventUseCase(store, dispatchers)
    private val shouldRequest = ShouldRequestFeedbackUseCase(store)
    private val complete = CompleteFeedbackRequestUseCase(store, dispatchers)

    @Test
    fun thePromptComesAfterTenGenerationsAndStopsWhenDeclined() = runBlocking {
        // Nine generations leave the count one short of ten, so the prompt is not yet due.
        repeat(9) { generationDone() }
        assertFalse(shouldRequest().first())
        generationDone()
        assertTrue(shouldRequest().first())

        complete(resetPending = false) // answered: the countdown starts again
        assertFalse(shouldRequest().first())
        repeat(10) { generationDone() }
        assertTrue(shouldRequest().first())

        complete(resetPending = true) // "don't ask again"
        repeat(10) { generationDone() }
        assertFalse(shouldRequest().first())
    }
}
