/*
 * Drives the explore grid's paged image flow against the backend stub. Twenty images are generated
 * and all of them featured. They are then read through a PagingReader until twenty are shown. The
 * test checks their order and that more than one featured-images request was made.
 */
package gallery

import backend.stub.BackendStub
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import net.solbeno.glaad.features.gallery.features.landing.usecase.GetGalleryImagesUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExploreGridTest {
    @After
    fun tearDown() = BackendStub.stop()

    @Test
    fun exploreGridPagesThroughFeaturedImages() {
        val graph = GalleryTestGraph()
        graph.auth.run {
            graph.create.logIn()
            BackendStub.subjects().forEach { BackendStub.setBalance(it, 100) }
            graph.generate("wave", outputs = 20)
            graph.startedIds.forEach(BackendStub::markFeatured)
            // The landing view model's image flow.
            val images = flow { GalleryImagesFlatMapContinuation(MutableStateFlow(null), GetGalleryImagesUseCase(graph.repository))(this, null) }

            val reader = PagingReader(this, images)
            val shown = reader.scrollUntil { it.size == 20 }
            reader.job.cancel()

            // The grid lists the featured images in the reverse of the order their ids came back
            // from the generation.
            assertEquals(graph.startedIds.reversed(), shown.map { it.id })
            assertTrue(BackendStub.requests.count { it == "GET v1/featured-ai-images" } >= 2)
        }
    }
}
