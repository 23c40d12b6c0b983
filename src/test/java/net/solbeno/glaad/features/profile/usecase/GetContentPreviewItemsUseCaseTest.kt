/*
 * Feeds the preview use case a selector state flow and reads its paged output with one
 * PagingReader, switching the selector between reads. The reader keeps collecting across the
 * switch, so each scrollUntil waits for the list to take its new shape. A third generation
 * followed by invalidating the shared validity holder has to make the sessions list load again.
 */
package net.solbeno.glaad.features.profile.usecase

import ai.PreviewItem
import ai.PreviewState
import app.images.continuations.ProfileRepository
import app.mapper.ServiceModelMapper
import app.validity.ListOfValidityFlagsHolder
import backend.stub.BackendStub
import gallery.GalleryTestGraph
import gallery.PagingReader
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetContentPreviewItemsUseCaseTest {
    private val graph = GalleryTestGraph()

    @After
    fun tearDown() = BackendStub.stop()

    @Test
    fun profileSwitchesBetweenMyImagesAndMySessions() = graph.auth.run {
        graph.create.logIn()
        val first = graph.generate("rain", outputs = 1).sessionId
        val second = graph.generate("snow", outputs = 2).sessionId
        // The same holder goes to the use case, so the test can invalidate it from outside.
        val validity = ListOfValidityFlagsHolder()
        val useCase = GetContentPreviewItemsUseCase(
            ProfileRepository(graph.create.imageService, graph.auth.dispatchers), graph.create.images,
            graph.auth.authApi, ServiceModelMapper, validity,
        )
        // The test starts on the images tab with all images, not only upscaled ones.
        val selector = MutableStateFlow<PreviewState>(PreviewState.PreviewingImages(onlyUpscaled = false))
        val reader = PagingReader(this, useCase(selector))

        // 1 + 2 images from the two sessions give the 3 image items.
        val images = reader.scrollUntil { items -> items.size == 3 && items.all { it is PreviewItem.ImagePreviewItem } }
        selector.value = PreviewState.PreviewingSessions
        // Once the selector changes, the list has to turn into session summaries only.
        val sessions = reader.scrollUntil { items -> items.isNotEmpty() && items.all { it is PreviewItem.SessionSummary } }
        // A new creation invalidates the sessions, and the list is loaded again.
        val third = graph.generate("fog", outputs = 1).sessionId
        validity.invalidate()
        // After the reload, the first, second and third sessions make 3 items.
        val refreshed = reader.scrollUntil { items -> items.size == 3 }
        reader.job.cancel()

        assertEquals(3, images.size)
        // Each summary counts its session's creations: 1 for the first, 2 for the second.
        assertEquals(mapOf(first to 1, second to 2), sessions.associate { it.id to (it as PreviewItem.SessionSummary).creationsCount })
        assertEquals(setOf(first, second, third), refreshed.map { it.id }.toSet())
        assertEquals(true, validity.validate())
    }
}
