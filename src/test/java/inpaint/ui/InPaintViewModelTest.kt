/*
 * Runs the in-paint flow without UI: the in-paint view model hands its request to the
 * generation-progress view model, which reaches BackendStub. A session is made by a text
 * generation, and a blue PNG is set as the request. A half-white mask and a prompt go to
 * generateImageFromNewInput with ADD, and the navigation event's request is passed to
 * GenerationProgressViewModel. The test checks the image the stub stored, a one-coin charge, and
 * that feeding the response back adds a second history item.
 */
package inpaint.ui

import auth.awaitGid
import ai.BrushTypeEnum
import ai.SessionAction
import ai.GenerationParameters.TextToImageParameters
import analytics4.EventLoggerHolder
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import app.ads3.FormattedCount
import app.generation.usecase.GenerateFromImageDeps
import app.generation.usecase.GenerationValidityUseCase
import app.generation.usecase.GetTipIndexUseCase
import app.generation.usecase.InPaintUseCase
import app.generation.usecase.PrepareSourceImage
import app.generation.usecase.RerollPromptImageUseCase
import app.generation.usecase.SaveImageToFileUseCase
import app.prompt.PromptMapper
import app.suggestions.CreateTestGraph
import app.validity.ListOfValidityFlagsHolder
import app.wallet.WalletState
import backend.stub.BackendStub
import backend.stub.Images
import download.OkHttpDownloader
import events.generation.GenerateImageEventLogger
import events.generation.UsageMetadataFactory
import generation.GenerationResult
import generation.GenerationState
import generation.progress.GenerationProgressViewModel
import image.generation.model.AspectRatio
import image.generation.model.PromptEntry2
import imagecreator.colorpicker.SketchPaths
import inpaint.history.InPaintHistoryEffect
import inpaint.InPaintUseCase as InPaintContract
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import net.solbeno.glaad.core.models.prompt.PromptCategory as DomainCategory
import net.solbeno.glaad.features.image.common.usecase.CreateTemporaryImageFileUseCase
import net.solbeno.glaad.features.image.common.usecase.DownloadImageToInternalStorageUseCase
import net.solbeno.glaad.ui.models.PromptEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prompts.PromptCategory
import tips.datastore.TipsDatastore

/** A brushed region and a prompt go to the backend as image + mask, for one coin. */
@RunWith(RobolectricTestRunner::class)
class InPaintViewModelTest {
    private val graph = CreateTestGraph()
    private val auth = graph.auth
    private val component = auth.component
    private val context = auth.context
    private val dispatchers = auth.dispatchers
    private val tempFiles = CreateTemporaryImageFileUseCase(context, component.tempFileCreator.get())
    /**
     * One client serves the downloader of every view model this test instance builds.
     */
    private val client = okhttp3.OkHttpClient()

    @After
    fun tearDown() = BackendStub.stop()

    private val walletUiModels = auth.walletModels()

    /**
     * Builds a new view model on each call, with the same collaborators the in-paint screen uses.
     */
    private fun viewModel() = InPaintViewModel(
        PromptMapper(),
        SaveImageToFileUseCase(context, tempFiles, dispatchers),
        DownloadImageToInternalStorageUseCase(component.fileLocator.get(), OkHttpDownloader(client, dispatchers)),
        UsageMetadataFactory,
        EventLoggerHolder(component.eventSink.get()),
        dispatchers,
        walletUiModels,
    )

    /** The generation route's view model, as the app's generation screen gets it. */
    private fun generationViewModel(): GenerationProgressViewModel {
        // One PrepareSourceImage is shared by InPaintUseCase and GenerateFromImageDeps, so both
        // prepare source images through the same temp file creator.
        val prepare = PrepareSourceImage(context, component.tempFileCreator.get())
        return GenerationProgressViewModel(
            GetTipIndexUseCase(TipsDatastore(context)),
            RerollPromptImageUseCase(graph.images, dispatchers, graph.generatePromptImage),
            GenerationValidityUseCase(graph.images, dispatchers, ListOfValidityFlagsHolder()),
            InPaintUseCase(context, graph.images, prepare, graph.generatePromptImage, util.stability.EmptyStabilityHolder(), dispatchers),
            graph.generateFromText,
            GenerateFromImageDeps(context, graph.images, prepare, dispatchers, graph.generatePromptImage),
            component.refreshWalletBalance.get(),
            GenerateImageEventLogger(component.eventSink.get()),
        )
    }

    /** A temp image of the app's file provider, as the editor hands its current image over. */
    private fun png(colour: Int, w: Int = 64, h: Int = 64): Uri {
        // The whole bitmap is one colour; w and h default to 64.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
        val uri = requireNotNull(tempFiles.createTemporaryImageUri())
        context.contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return uri
    }

    /** Logs in with [coins] and makes a session with one image; returns (owner, sessionId). */
    private suspend fun session(coins: Int): Pair<String, String> {
        // Logs in with a code equal to the device's gid, and keeps that gid as the owner for
        // balance checks.
        val owner = auth.gidResolver.awaitGid().also { auth.authApi.logInWithCode(it) }
        // Adds one coin for the text generation that creates the session. With coins=3 the balance
        // is set to 4, and the final check expects 3-1 after the in-paint, so the session is
        // expected to leave 3.
        BackendStub.setBalance(owner, coins + 1)
        val parameters = TextToImageParameters(
            listOf(PromptEntry2("lake", null, 0, DomainCategory.SUBJECT)), emptyList(), 1, emptyList(), AspectRatio.LANDSCAPE,
        )
        val result = graph.generateFromText(parameters, SessionAction.CreateNewSession) {} as GenerationResult.GeneratedIntoSession
        return owner to result.sessionId
    }

    @Test
    fun brushedRegionAndPromptReachTheBackendForOneCoin() = auth.run {
        val (owner, sessionId) = session(coins = 3)
        val viewModel = viewModel()
        val source = png(Color.BLUE)
        // Invokes the effect object at once, applying the request to the view model as the route
        // would when it composes.
        SetRequestEffect(viewModel, InPaintContract.InPaintRequest(sessionId, source, "placeholder"), {})()
        // UNDISPATCHED starts collecting before the generation call below. An event emitted before
        // anyone collects could otherwise be missed if the flow does not replay.
        val effect = async(start = CoroutineStart.UNDISPATCHED) { viewModel.navigationEvents.first() }
        // the brushed region: white where the user painted
        val mask = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply {
            // The left half (x 0..31 of 64) is white and the rest stays transparent.
            for (x in 0 until 32) for (y in 0 until 64) setPixel(x, y, Color.WHITE)
        }
        val prompt = listOf(PromptEntry("p1", "red boat", category = PromptCategory.SUBJECT))

        // An empty SketchPaths: the region comes only from the mask bitmap.
        viewModel.generateImageFromNewInput(mask, SketchPaths(), prompt, BrushTypeEnum.ADD)
        val request = (effect.await() as InPaintHistoryEffect.NavigateToImageGeneration).request
        val generation = generationViewModel()
        generation.init(request, 0)
        // Suspends with no timeout until the generation completes, so a stalled generation hangs
        // the test.
        val done = generation.stateFlow.first { it is GenerationState.GenerationCompleted } as GenerationState.GenerationCompleted

        val image = (done.response.result as GenerationResult.GeneratedAsStandaloneImage).image
        val stored = Images.images.getValue(image.id)
        assertEquals(sessionId, stored.sessionId)
        assertEquals("FILL", stored.mode) // ADD goes out as the FILL mode
        assertNotNull(stored.source)
        assertNotNull(stored.mask)
        // The JSON string's toString keeps its quotes, so trim('"') turns "\"INPAINTING\"" into
        // INPAINTING.
        assertEquals("INPAINTING", stored.input["type"].toString().trim('"'))
        assertTrue(stored.input["prompt"].toString().contains("red boat"))
        // The balance was 3 after the session, so one coin for the in-paint leaves 2.
        assertEquals(3 - 1, BackendStub.balance(owner))

        // the result comes back to the in-paint screen as a new history item
        viewModel.onImageGenerationResponse(done.response)
        // Index 1 means the new result was appended after the original image at index 0.
        viewModel.historyIndexFlow.first { it == 1 }
        // The original item keeps the prompt that was sent, and the new item records ADD as its
        // action.
        assertEquals(prompt, viewModel.historyFlow.value[0].prompt)
        assertEquals(BrushTypeEnum.ADD, viewModel.historyFlow.value[1].originalAction)
    }
}
