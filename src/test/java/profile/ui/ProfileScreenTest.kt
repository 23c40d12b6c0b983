/*
 * Builds a ProfileViewModel by hand from the gallery test graph and the app component, shows
 * ProfileScreen in a compose rule and clicks its tabs. The data comes first: a log-in and a
 * three-image session, each inside its own auth.run. The text "3" finds the session cell, which is
 * absent on the images tab. Each wait idles the main looper while polling, so work posted there
 * can update the grid.
 */
package profile.ui

import org.robolectric.shadows.ShadowLooper
import app.account.AccountDataHolder
import app.images.continuations.ProfileRepository
import app.mapper.ServiceModelMapper
import app.nav.primary.PrimaryNavigationUiModel
import app.navigation3.CanvasNavigationSettings
import app.theme.AppTheme
import app.validity.ListOfValidityFlagsHolder
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.stub.BackendStub
import gallery.GalleryTestGraph
import kotlinx.coroutines.CoroutineScope
import logging.Logger2
import lorberia.PreviewingMode
import net.solbeno.glaad.features.profile.usecase.GetContentPreviewItemsUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.ProfileViewModel

/** The profile's tabs switch its grid between my images and my sessions; a session cell opens that session. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    @get:Rule
    val rule = createComposeRule()
    private val graph = GalleryTestGraph()
    private val auth = graph.auth
    private val component = auth.component

    @After
    fun tearDown() = BackendStub.stop()

    /**
     * Each call makes a new use case and validity holder, so no cached state is shared between
     * view models.
     */
    private fun viewModel() = ProfileViewModel(
        component.imageSelectionState.get(),
        GetContentPreviewItemsUseCase(
            ProfileRepository(graph.create.imageService, auth.dispatchers), graph.create.images,
            auth.authApi, ServiceModelMapper, ListOfValidityFlagsHolder(),
        ),
        AccountDataHolder(component.configRepository.get()),
        object : PrimaryNavigationUiModel.Factory {
            // The view model supplies the scope and the start screen; the settings and promotion
            // preferences come from the app component's stores.
            override fun create(scope: CoroutineScope, startItem: navigation.ScreenType) = PrimaryNavigationUiModel(
                scope, startItem,
                CanvasNavigationSettings(
                    app.navigation3.DeveloperOptionsFlowProvider(ng.DevOptionsStabilityHolder(component.configRepository.get()), component.developerOptionsDatastore.get()),
                    component.configRepository.get(),
                ),
                promotion.PromotionPreferencesHolder(component.userPreferencesDatastore.get()),
            )
        },
        Logger2,
        auth.walletModels(),
    )

    @Test
    fun tabsSwitchBetweenMyImagesAndMySessions() {
        // two runs, each within auth.run's 20 s: under a loaded full run, log-in plus three images took longer than one
        auth.run { graph.create.logIn() }
        val session = auth.run { graph.generate("rain", outputs = 3).sessionId }
        // The view model is built after the session exists, so its first load already includes it.
        val viewModel = viewModel()
        // The first screen callback adds each (id, image) pair it gets.
        val opened = mutableListOf<Pair<String, String>>()
        rule.setContent {
            // The event sink is provided through LocalValue for the screen and its children.
            CompositionLocalProvider(ui.common.CompositionLocals.LocalValue provides component.eventSink.get()) {
                AppTheme { ProfileScreen({ id, image -> opened += id to image }, {}, { _, _ -> }, {}, viewModel) }
            }
        }
        assertEquals(PreviewingMode.IMAGES, viewModel.contentFilter.value)
        // On the images tab no node shows the text "3".
        assertEquals(0, rule.onAllNodesWithText("3").fetchSemanticsNodes().size)

        rule.onNodeWithText("My sessions").performClick()
        // Each poll idles the main looper before looking again, for up to 20 s.
        rule.waitUntil(20_000) { ShadowLooper.idleMainLooper(); rule.onAllNodesWithText("3").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(PreviewingMode.SESSIONS, viewModel.contentFilter.value)
        // Clicking the session cell reports that session's id with an empty image string.
        rule.onNodeWithText("3").performClick()
        assertEquals(listOf(session to ""), opened)

        rule.onNodeWithText("My images").performClick()
        // Going back to images has to remove the "3" cell again.
        rule.waitUntil(20_000) { ShadowLooper.idleMainLooper(); rule.onAllNodesWithText("3").fetchSemanticsNodes().isEmpty() }
        assertEquals(PreviewingMode.IMAGES, viewModel.contentFilter.value)
    }
}
