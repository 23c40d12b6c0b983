/*
 * Tests the remix action of the gallery details view model against the backend stub. One featured
 * image is placed in the details state and onRemix is called. The test then reads the first
 * navigation event and polls the stub's remix counter for that image. The view model is built by
 * hand from the component's providers and the graph's repository and style cache.
 */
package gallery.details.ui

import app.analytics3.AnalyticsTracker
import app.prompt.ParametersMapper
import app.prompt.PromptMapper
import app.remix.IncrementRemixCounterUseCase
import app.styles.GetStylesByIdsUseCase
import backend.stub.BackendStub
import gallery.GalleryTestGraph
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prompt.editor.PromptEditorRoute
import prompts.AspectRatio
import prompts.PromptCategory

@RunWith(RobolectricTestRunner::class)
class GalleryDetailsViewModelTest {
    @After
    fun tearDown() = BackendStub.stop()

    @Test
    fun remixCountsTheRemixAndHandsThePromptToTheCreator() {
        val graph = GalleryTestGraph()
        graph.auth.run {
            graph.create.logIn()
            val image = graph.featured("fox").single()
            val component = graph.auth.component
            val promptMapper = PromptMapper()
            val viewModel = GalleryDetailsViewModel(
                GetStylesByIdsUseCase(graph.create.styleCache, graph.create.getStyles),
                IncrementRemixCounterUseCase(component.networkStatusProvider.get(), graph.repository),
                promptMapper,
                ParametersMapper(component.imageSelectionState.get(), promptMapper),
                AnalyticsTracker(component.eventSink.get()),
            )
            viewModel.detailsState.value = image
            // Started undispatched so the first() subscription exists before onRemix runs and
            // emits the route.
            val route = async(start = CoroutineStart.UNDISPATCHED) { viewModel.events.first() }

            viewModel.onRemix()

            val parameters = (route.await() as PromptEditorRoute.OpenPromptEditor).parameters
            // Only non-negative entries are compared, since the remix also adds negative terms, as
            // checked on the next line.
            assertEquals(listOf("fox"), parameters.promptEntries.filter { it.category != PromptCategory.NEGATIVE }.map { it.text })
            // An image with no negative prompt remixes with the default negative terms.
            assertEquals(true, parameters.promptEntries.any { it.category == PromptCategory.NEGATIVE })
            assertEquals(AspectRatio.SQUARE, parameters.aspectRatio)
            // The counter increment can land after the navigation event, so the stub is polled
            // every 20 ms until it records a remix, and then it must be exactly one.
            while (BackendStub.remixCount(image.id) == 0) delay(20)
            assertEquals(1, BackendStub.remixCount(image.id))
        }
    }
}
