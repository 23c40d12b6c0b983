/*
 * Drives the image editor's Compose screen under Robolectric with native graphics. A landscape
 * image is first generated through the backend stub, and the editor view model is built from the
 * component's use cases. The screen is shown for that image, and the test clicks Crop, the 1:1
 * ratio, Done and Next. Each click that changes the UI is followed by idleUntil, so the crop tools
 * have appeared or closed before the next click. Next exits through exitWithResponse, after which
 * the stub must hold exactly one new image in the same session whose PNG is square within 2%.
 */
package image.editor.ui

import ai.GenerationParameters.TextToImageParameters
import ai.SessionAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.bitmap.BitmapOverlay
import app.generation.usecase.PrepareSourceImage
import app.imageeditor.ImageEditorRequestUseCase
import app.imageeditor.ImageEditorRequestUseCase.ImageEditorRequest
import app.suggestions.CreateTestGraph
import app.theme.WishCraftTheme
import app.validity.ListOfValidityFlagsHolder
import backend.stub.BackendStub
import backend.stub.Images
import download.OkHttpDownloader
import generation.GenerationResult
import image.editor.GetCombinedImageUriUseCase
import image.editor.SaveImageToSessionUseCase
import image.generation.model.AspectRatio
import image.generation.model.PromptEntry2
import image.usecase.GetLocalImageUriUseCase
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.first
import net.solbeno.glaad.core.models.prompt.PromptCategory
import net.solbeno.glaad.features.image.common.usecase.DownloadImageToInternalStorageUseCase
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Through the editor screen: Crop, pick 1:1, Done, Next saves the square crop as a new image of the session. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageEditorScreenTest {
    @get:Rule
    val rule = createComposeRule()

    private val graph = CreateTestGraph()
    private val auth = graph.auth
    private val component = auth.component
    private val context = auth.context
    private val dispatchers = auth.dispatchers

    @After
    fun tearDown() = BackendStub.stop()

    /**
     * Waits up to 20 seconds and idles the Robolectric main looper on every poll, so work posted
     * to the main thread runs between checks of condition.
     */
    private fun idleUntil(condition: () -> Boolean) = rule.waitUntil(20_000) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        condition()
    }

    @Test
    fun aSquareCropIsSavedIntoTheSession() {
        val generated = auth.run {
            graph.logIn()
            val parameters = TextToImageParameters(listOf(PromptEntry2("lake", null, 0, PromptCategory.SUBJECT)), emptyList(), 1, emptyList(), AspectRatio.LANDSCAPE)
            graph.generateFromText(parameters, SessionAction.CreateNewSession) {} as GenerationResult.GeneratedIntoSession
        }
        // Kept so the original can be told apart from the newly saved image at the end.
        val original = Images.images.getValue(generated.imageId)
        // The stub's image map holds JSON values, so toString keeps the surrounding quotes and
        // trim removes them before the URL is used.
        val imageUrl = BackendStub.images().getValue(generated.imageId)["imageUrl"].toString().trim('"')
        val tempFiles = component.createTemporaryImageFile.get()
        val download = DownloadImageToInternalStorageUseCase(component.fileLocator.get(), OkHttpDownloader(OkHttpClient(), dispatchers))
        val viewModel = ImageEditorViewModel(
            tempFiles,
            GetLocalImageUriUseCase(context, tempFiles, download, dispatchers),
            SaveImageToSessionUseCase(context, graph.images, PrepareSourceImage(context, component.tempFileCreator.get()), dispatchers, ListOfValidityFlagsHolder()),
            GetCombinedImageUriUseCase(context, BitmapOverlay, dispatchers, component.saveImageToFile.get()),
            dispatchers,
        )
        // Set only by the screen's exit callback, so it stays null until Next has gone through.
        var exited: ImageEditorRequestUseCase.EmptyParams? = null
        rule.setContent {
            WishCraftTheme.ProvideTheme {
                ImageEditorScreen(
                    viewModel = viewModel,
                    request = ImageEditorRequest(generated.sessionId, imageUrl),
                    inPaintResponse = null,
                    backgroundEditorResponse = null,
                    stickersResponse = null,
                    exitWithResponse = { exited = it },
                    navigateUp = {},
                    navigateToBackgroundEditor = {},
                    navigateToStickers = {},
                    navigateToInPaint = {},
                    clearRequest = {},
                )
            }
        }
        rule.onNodeWithText(context.getString(net.solbeno.glaad.R.string.crop)).performClick()
        // The aspect ratio options appear only once Crop has taken effect, so the wait is for the
        // 1:1 label to exist.
        idleUntil { rule.onAllNodesWithText("1:1").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("1:1").performClick()
        rule.onNodeWithText(context.getString(net.solbeno.glaad.R.string.done)).performClick()
        // Done closes the crop tools, and the 1:1 label vanishing shows this has happened before
        // Next is pressed.
        idleUntil { rule.onAllNodesWithText("1:1").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText(context.getString(net.solbeno.glaad.R.string.next)).performClick()
        idleUntil { exited != null }

        // single fails if the save produced no image, or more than one, besides the original.
        val saved = Images.images.values.single { it.id != original.id }
        assertEquals(generated.sessionId, saved.sessionId)
        val after = ImageIO.read(ByteArrayInputStream(saved.png))
        // A 1:1 crop gives width divided by height of 1.0, and the 0.02 tolerance absorbs pixel
        // rounding: for example, 512 by 510 gives about 1.004 and passes.
        assertEquals(1.0, after.width.toDouble() / after.height, 0.02)
    }
}
