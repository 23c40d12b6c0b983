/*
 * Drives the in-paint route under Robolectric's native graphics. Each test logs in, funds the
 * account on BackendStub and creates a session by a text generation. It writes a 64x64 blue PNG to
 * a temp uri and composes InPaintRoute around a real InPaintViewModel. A swipe brushes the canvas,
 * the test waits until the drawn view shows the picture's blue, then taps Next and an action. The
 * route's navigateToGenerationProgress callback stores its request in the generation field, which
 * awaitGeneration polls and checks.
 */
package inpaint.ui

import auth.awaitGid
import ai.BrushTypeEnum
import ai.GenerationParameters.TextToImageParameters
import ai.SessionAction
import analytics4.EventLoggerHolder
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import app.generation.usecase.SaveImageToFileUseCase
import app.imagegen.ImageGenerationViewModel.GenerationRequest
import app.prompt.PromptMapper
import app.suggestions.CreateTestGraph
import app.theme.WishCraftTheme
import backend.stub.BackendStub
import download.OkHttpDownloader
import events.generation.UsageMetadataFactory
import generation.GenerationResult
import image.generation.model.AspectRatio
import image.generation.model.PromptEntry2
import inpaint.InPaintUseCase as InPaintContract
import kotlinx.coroutines.flow.first
import net.solbeno.glaad.core.models.prompt.PromptCategory as DomainCategory
import net.solbeno.glaad.features.image.common.usecase.CreateTemporaryImageFileUseCase
import net.solbeno.glaad.features.image.common.usecase.DownloadImageToInternalStorageUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import state.LocalStateHolder
import state.MutableStateHolder

/** Through the in-paint screen: a brushed region, Next, then Remove, or Add with a prompt, sends the image and its mask out for generation. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InPaintScreenTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * JUnit makes a new instance for each test method, so each test builds its own graph and login
     * state.
     */
    private val graph = CreateTestGraph()
    private val auth = graph.auth
    private val component = auth.component
    private val context = auth.context
    private val dispatchers = auth.dispatchers
    /**
     * Gives file-provider uris both for the source picture written here and for the files that
     * SaveImageToFileUseCase writes for the view model.
     */
    private val tempFiles = CreateTemporaryImageFileUseCase(context, component.tempFileCreator.get())

    /**
     * Stops BackendStub after each test, so the next test's login and session start on a fresh
     * stub.
     */
    @After
    fun tearDown() = BackendStub.stop()

    private val walletUiModels = auth.walletModels()

    /**
     * Set by brushARegionAndTap and read by awaitGeneration, so a test must call
     * brushARegionAndTap first.
     */
    private lateinit var sessionId: String
    private lateinit var source: android.net.Uri
    /**
     * Stays null until the route navigates to generation progress; awaitGeneration polls it for a
     * non-null value.
     */
    private var generation: GenerationRequest? = null
    /**
     * Captured during composition so the wait loop can draw the whole view hierarchy into a
     * bitmap.
     */
    private lateinit var view: android.view.View

    /** The route on a generated image of a new session, with a region brushed over the picture, then Next and [action] tapped. */
    private fun brushARegionAndTap(action: Int) {
        sessionId = auth.run {
            graph.logIn()
            // Puts 3 coins on the logged-in gid before the text generation that creates the
            // session.
            BackendStub.setBalance(auth.gidResolver.awaitGid(), 3)
            val parameters = TextToImageParameters(listOf(PromptEntry2("lake", null, 0, DomainCategory.SUBJECT)), emptyList(), 1, emptyList(), AspectRatio.LANDSCAPE)
            (graph.generateFromText(parameters, SessionAction.CreateNewSession) {} as GenerationResult.GeneratedIntoSession).sessionId
        }
        // Fails the test at once if no temp uri could be made, rather than failing later at the
        // stream.
        source = requireNotNull(tempFiles.createTemporaryImageUri())
        context.contentResolver.openOutputStream(source)!!.use {
            // Every pixel is Color.BLUE, and PNG is lossless, so the exact colour survives the
            // round trip for the screen check.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // Built from the same real collaborators as the app's screen, so saving the mask and
        // downloading go through real file and OkHttp code.
        val viewModel = InPaintViewModel(
            PromptMapper(),
            SaveImageToFileUseCase(context, tempFiles, dispatchers),
            DownloadImageToInternalStorageUseCase(component.fileLocator.get(), OkHttpDownloader(okhttp3.OkHttpClient(), dispatchers)),
            UsageMetadataFactory,
            EventLoggerHolder(component.eventSink.get()),
            dispatchers,
            walletUiModels,
        )
        rule.setContent {
            view = LocalView.current
            // A fresh MutableStateHolder, so no state from another composition leaks into the
            // route.
            CompositionLocalProvider(LocalStateHolder provides MutableStateHolder()) {
                WishCraftTheme.ProvideTheme {
                    // getAndForgetImageGenerationResponse returns null, so the route starts with
                    // no earlier result. navigateToGenerationProgress only records the request, so
                    // no real navigation happens.
                    InPaintRoute(
                        viewModel = viewModel,
                        request = InPaintContract.InPaintRequest(sessionId, source, "placeholder"),
                        getAndForgetImageGenerationResponse = { null },
                        navigateUp = {},
                        navigateToGenerationProgress = { generation = it },
                        navigateToFeedback = {},
                        exitWithResponse = {},
                        clearRequest = {},
                    )
                }
            }
        }
        // Waits for the first composition and layout, so the swipe lands on the laid-out picture.
        rule.waitForIdle()
        // A horizontal stroke through the centre, from 30% to 70% of the width. On a 400 px wide
        // root it runs from x=120 to x=280 at mid height.
        rule.onRoot().performTouchInput { swipe(center.copy(x = width * 0.3f), center.copy(x = width * 0.7f)) }
        // the brushing screen shows the picture's own blue around the stroke, not a layer over it
        rule.waitUntil(10_000) {
            // Robolectric's paused main looper runs queued work only when idled, so each poll
            // turns it before looking at the screen.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // Draws the current view into a bitmap and samples every 4th pixel both ways. A
            // 400x800 view gives 100x200 samples, and any exact Color.BLUE passes.
            val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(android.graphics.Canvas(it)) }
            (0 until screen.width step 4).any { x -> (0 until screen.height step 4).any { y -> screen.getPixel(x, y) == Color.BLUE } }
        }
        // The action buttons show only after Next, so the order of these two taps matters.
        rule.onNodeWithText(context.getString(net.solbeno.glaad.R.string.next)).performClick()
        rule.onNodeWithText(context.getString(action)).performClick()
    }

    /** The generation the route asked for, once it has: [action] on the brushed region of the session's image. */
    private fun awaitGeneration(action: BrushTypeEnum): GenerationRequest.InPaint {
        // Gives the view model up to 20 seconds to save the mask and ask for generation, idling
        // the main looper on each poll.
        rule.waitUntil(20_000) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            generation != null
        }
        // Throws a ClassCastException, failing the test, if the route asked for any other kind of
        // generation.
        val request = generation as GenerationRequest.InPaint
        assertEquals(sessionId, request.sessionId)
        assertEquals(source, request.sourceImageUri)
        assertEquals(action, request.parameters.action)
        // the mask holds the brushed stroke: pixels that differ from the untouched corner
        val mask = context.contentResolver.openInputStream(request.selectionImageUri)!!.use { BitmapFactory.decodeStream(it) }
        // Compares every column on every 4th row with the top-left pixel, which lies outside the
        // mid-height stroke. A mask of one uniform colour fails.
        assertTrue((0 until mask.width).any { x -> (0 until mask.height step 4).any { y -> mask.getPixel(x, y) != mask.getPixel(0, 0) } })
        return request
    }

    @Test
    fun aBrushedRegionIsRemovedThroughTheGenerationRoute() {
        // Remove needs no prompt, so the route asks for generation straight after the tap.
        brushARegionAndTap(net.solbeno.glaad.R.string.remove)
        awaitGeneration(BrushTypeEnum.REMOVE)
    }

    /** Add opens the prompt panel below the top bar: a typed prompt, then a tap on the top bar's Generate. */
    @Test
    fun aPromptTypedForAddIsGeneratedIntoTheBrushedRegion() {
        brushARegionAndTap(net.solbeno.glaad.R.string.add)
        // The tagged input opens the editable text field, which then carries the set-text action
        // used next.
        rule.onNode(hasTestTag("ClickablePromptInput")).performClick()
        rule.onNode(hasSetTextAction()).performTextInput("a boat")
        // The keyboard's action finishes the entry, so the typed text becomes the prompt.
        rule.onNode(hasSetTextAction()).performImeAction()
        // Requires both the Generate text and a click action, so a node that only shows the label
        // cannot match.
        rule.onNode(hasText(context.getString(net.solbeno.glaad.R.string.generate)) and hasClickAction()).performClick()
        // Compares in lower case, so only the words must match. The request must carry exactly one
        // prompt entry, or single() throws.
        assertEquals("a boat", awaitGeneration(BrushTypeEnum.ADD).parameters.prompt.single().text.lowercase())
    }
}
