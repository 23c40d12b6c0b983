/*
 * Exercises SuggestionsUiModel over CreateTestGraph's GetSuggestionsUseCase against BackendStub: a
 * random refresh fills the active chips, and activating a chip fetches more of its category into
 * availableSuggestions. Each test logs in first so its requests carry tokens, and runs inside the
 * auth graph's run so main-looper work proceeds. tearDown cancels the model's scope before
 * stopping the backend, so no request it started outlives the test.
 */
package app.suggestions

import app.account.PromptSuggestionMapper
import app.prompt.PromptMapper
import backend.stub.BackendStub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prompts.PromptCategory

@RunWith(RobolectricTestRunner::class)
class SuggestionsUiModelTest {
    private val graph = CreateTestGraph()
    /**
     * SupervisorJob keeps one failed child from cancelling the model's other work; IO keeps that
     * work off the main thread that run keeps idling.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val model = SuggestionsUiModel(graph.auth.dispatchers, graph.getSuggestions, PromptSuggestionMapper, PromptMapper(), scope)

    @After
    fun tearDown() {
        scope.cancel()
        BackendStub.stop()
    }

    @Test
    fun randomSuggestionsFillTheChipsOfEveryCategory() = graph.auth.run {
        graph.logIn()

        model.refresh(PromptSortMode.RANDOM).join()

        val active = model.uiState.value.activeSuggestions
        // Twenty chips over exactly these three categories, and one of them with the text a red
        // fox, are what the backend's suggestion data must yield.
        assertEquals(20, active.size)
        assertEquals(setOf(PromptCategory.SUBJECT, PromptCategory.SCENE, PromptCategory.AESTHETICS), active.map { it.category }.toSet())
        assertTrue(active.any { it.text == "a red fox" })
        assertTrue(BackendStub.requests.any { it.startsWith("GET") && "prompt-suggestions" in it })
    }

    @Test
    fun activatingAChipWithFewLeftFetchesMoreOfItsCategory() = graph.auth.run {
        graph.logIn()
        model.refresh(PromptSortMode.RANDOM).join()
        val scene = model.uiState.value.activeSuggestions.first { it.category == PromptCategory.SCENE }

        model.activate(scene)
        // activate returns before the extra fetch lands, so the test polls every 20 ms; run's 20 s
        // timeout ends the wait if nothing arrives.
        while (model.uiState.value.availableSuggestions.isEmpty()) delay(20)

        assertTrue(model.uiState.value.availableSuggestions.all { it.category == PromptCategory.SCENE })
        // All six fetched suggestions belong to SCENE, the activated chip's category.
        assertEquals(6, model.uiState.value.availableSuggestions.size)
    }
}
