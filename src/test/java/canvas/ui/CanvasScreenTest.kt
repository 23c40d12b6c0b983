/*
 * Drives the canvas screen end to end under Robolectric. It logs in, funds the wallet with 5
 * coins, writes a blue PNG into filesDir and exposes it as a content URI, then composes
 * CanvasScreen with a fake activity-result registry that answers any launch with that URI. The
 * test clicks Photo, then Gallery, and waits for the view model to show the picked URI. It then
 * clicks Generate and waits until the navigateToImageGeneration callback has stored the request in
 * `generation`. The request must be image-to-image with one output.
 */
package canvas.ui

import inpaint.ui.attachFileProvider
import auth.awaitGid
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.FileProvider
import app.generation.usecase.SaveImageToFileUseCase
import app.imagegen.ImageGenerationViewModel.GenerationRequest
import app.prompt.PromptMapper
import app.suggestions.CreateTestGraph
import app.theme.WishCraftTheme
import backend.stub.BackendStub
import events.generation.UsageMetadataFactory
import java.io.File
import kotlinx.coroutines.flow.first
import net.solbeno.glaad.R
import net.solbeno.glaad.features.image.common.usecase.CreateTemporaryImageFileUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.LocalStateHolder
import state.MutableStateHolder

/** Through the canvas screen: a photo picked from the gallery is sent to image-to-image by Generate. */
@RunWith(RobolectricTestRunner::class)
class CanvasScreenTest {
    @get:Rule
    val rule = createComposeRule()

    private val graph = CreateTestGraph()
    private val auth = graph.auth
    private val component = auth.component
    private val context = auth.context
    /**
     * The save use case and the view model are both given this one instance, so they create
     * temporary image files the same way.
     */
    private val tempFiles = CreateTemporaryImageFileUseCase(context, component.tempFileCreator.get())

    /**
     * Runs on every construction of the test class, so it comes before the test body calls
     * FileProvider.getUriForFile with the app's authority.
     */
    init {
        attachFileProvider(context)
    }

    @After
    fun tearDown() = BackendStub.stop()

    /** The photo picker: answers every launch with [photo]. */
    private fun picker(photo: Uri) = object : ActivityResultRegistryOwner {
        // The launch is never forwarded to a real activity: onLaunch delivers `photo` as the
        // result at once, whatever contract or input the screen used, so the contract's output
        // type has to accept a Uri.
        override val activityResultRegistry = object : ActivityResultRegistry() {
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                dispatchResult(requestCode, photo)
            }
        }
    }

    @Test
    fun aGalleryPhotoIsSentToImageToImageByGenerate() {
        // logs in as the app does (its component's AuthApi, which the wallet uses), with 5 coins
        auth.run {
            // The gid from awaitGid is both the login code and the key the stub keeps the balance
            // under.
            val owner = auth.gidResolver.awaitGid().also { component.authApi.get().logInWithCode(it); auth.authApi.logInWithCode(it) }
            BackendStub.setBalance(owner, 5)
            // Pulls the new balance into the wallet before the screen is composed, so Generate
            // sees 5 coins and not a stale value.
            component.refreshWalletBalance.get()()
        }
        val file = File(context.filesDir, "photo.png")
        // A 40x30 bitmap filled solid blue; PNG is lossless, so the quality argument of 100 has no
        // effect.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .let { bitmap -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val photo = FileProvider.getUriForFile(context, context.getString(R.string.fileprovider_authority), file)
        // Built by hand rather than injected, so the test chooses the temp-file use case and the
        // wallet models the screen reads.
        val viewModel = CanvasViewModel(
            context, auth.dispatchers, SaveImageToFileUseCase(context, tempFiles, auth.dispatchers), tempFiles,
            PromptMapper(), UsageMetadataFactory, graph.getStyles,
            auth.walletModels(),
        )
        var generation: GenerationRequest? = null
        rule.setContent {
            // Launchers remembered inside the screen register with the registry of the provided
            // owner, so the gallery option gets `photo` back without leaving the test.
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides picker(photo), LocalStateHolder provides MutableStateHolder()) {
                WishCraftTheme.ProvideTheme {
                    CanvasScreen(
                        drawResult = null, viewModel = viewModel, navigateToDraw = {}, navigateToFeedback = {},
                        navigateToImageGeneration = { generation = it }, navigateUp = {},
                    )
                }
            }
        }
        rule.onNodeWithText(context.getString(R.string.photo)).performClick()
        rule.onNodeWithText(context.getString(R.string.image_picker_option_gallery)).performClick()
        // Generate is only clicked once the view model state holds the picked URI; clicking
        // earlier could run with no image set.
        rule.waitUntil(10_000) { viewModel.canvasStateFlow.value.displayedImageUri == photo }
        rule.onNodeWithText(context.getString(R.string.generate)).performClick()
        // the save resumes on the main looper, which the wait has to turn
        rule.waitUntil(20_000) {
            // Idling the main looper inside the condition runs the queued main-thread work;
            // without this the wait could time out even though the save has finished.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            generation != null
        }
        // Any other request type throws ClassCastException here, which fails the test.
        val request = generation as GenerationRequest.NewImageFromImage
        assertEquals(1, request.parameters.outputsCount)
    }
}
