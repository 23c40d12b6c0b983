/*
 * Reads a prompt session's images through PagingReader, which collects the use case's paged flow
 * in the test scope. One test makes two sessions and checks that only the first session's 25
 * images appear, loaded over at least two requests. The other checks that an unknown session id
 * ends the flow with SessionNotLoadedException, whose cause is SessionNotFoundException.
 */
package net.solbeno.glaad.features.image.session.usecase

import backend.stub.BackendStub
import gallery.GalleryTestGraph
import gallery.PagingReader
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.catch
import net.solbeno.glaad.features.image.common.types.SessionNotLoadedException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetPromptSessionImagesUseCaseTest {
    private val graph = GalleryTestGraph()

    @After
    fun tearDown() = BackendStub.stop()

    @Test
    fun openingASessionPagesThroughItsImages() = graph.auth.run {
        graph.create.logIn()
        // Every subject the stub knows gets a balance of 100 before the generations below.
        BackendStub.subjects().forEach { BackendStub.setBalance(it, 100) }
        val session = graph.generate("tree", outputs = 25).sessionId
        // The ids are read before the second generation, so they name only this session's images.
        val ids = graph.startedIds
        // The second session's images must not show up in the first session's pages.
        graph.generate("other", outputs = 2)

        val reader = PagingReader(this, GetPromptSessionImagesUseCase(graph.create.images)(session))
        // scrollUntil keeps loading pages until 25 items are shown; the request count below shows
        // that they came in more than one page.
        val shown = reader.scrollUntil { it.size == 25 }
        // The reader's job is cancelled so the run scope can finish.
        reader.job.cancel()

        assertEquals(ids.toSet(), shown.map { it.id }.toSet())
        assertTrue(shown.all { it.sessionId == session })
        assertTrue(BackendStub.requests.count { it == "GET v1/images" } >= 2)
    }

    @Test
    fun anUnknownSessionEndsTheImagesWithSessionNotFound() = graph.auth.run {
        graph.create.logIn()

        val failure = CompletableDeferred<Throwable>()
        // catch completes the deferred with the error, so the flow's failure reaches the test
        // instead of the reader's scope.
        val reader = PagingReader(this, GetPromptSessionImagesUseCase(graph.create.images)("no-such-session").catch { failure.complete(it) })
        val error = failure.await()
        reader.job.cancel()

        assertTrue(error is SessionNotLoadedException)
        assertTrue(error.cause is GetPromptSessionImagesUseCase.SessionNotFoundException)
    }
}
