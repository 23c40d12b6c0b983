/*
 * Fetches styles against the stub through the create test graph. Two fetches return the same 11
 * styles but make only one GET, so the second is served from the cache. Fetching by ids with an
 * empty cache loads the whole list, keeps the known ids in the order asked, and fills the cache.
 */
package net.solbeno.glaad.features.style.usecase

import app.styles.GetStylesByIdsUseCase
import app.suggestions.CreateTestGraph
import backend.stub.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Outcome

@RunWith(RobolectricTestRunner::class)
class GetStylesUseCaseTest {
    private val graph = CreateTestGraph()

    @After
    fun tearDown() = BackendStub.stop()

    @Test
    fun theStyleListIsFetchedOnceAndThenServedFromTheCache() = graph.auth.run {
        graph.logIn()

        val first = graph.getStyles.fetchStyles() as Outcome.Success
        val second = graph.getStyles.fetchStyles() as Outcome.Success

        assertEquals(11, first.value.size)
        assertEquals(first.value.map { it.id }, second.value.map { it.id })
        // Only GET requests that mention v1/styles are counted; a count of 1 means the second
        // fetch made no request.
        assertEquals(1, BackendStub.requests.count { it.startsWith("GET") && it.contains("v1/styles") })
    }

    @Test
    fun stylesByIdLoadTheListWhenNothingIsCached() = graph.auth.run {
        graph.logIn()

        // "unknown" matches no style and is dropped rather than failing the call.
        val styles = GetStylesByIdsUseCase(graph.styleCache, graph.getStyles)(listOf("anime", "unknown", "clay"))

        assertEquals(listOf("Anime", "Clay"), styles.map { it.name })
        // The whole list of 11 is cached, not just the two styles asked for.
        assertTrue(graph.styleCache.stateFlow.value!!.size == 11)
    }
}
