/*
 * Runs CanvasViewModel without any UI. A 120x80 gallery PNG is picked, a crop is requested and
 * answered with its left 60x80 half, and Generate is called with one prompt entry. The resulting
 * navigation request is then handed to a GenerationProgressViewModel that runs against
 * BackendStub. Each view-model event is read from eventChannel by an async started UNDISPATCHED
 * before the call that emits it, so the collector is already waiting when the event is sent. The
 * checks then read the stub's stored image (size of the uploaded source, input type, prompt text)
 * and the owner's balance.
 */
package canvas.ui

import inpaint.ui.attachFileProvider
import auth.awaitGid
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.core.content.FileProvider
import app.canvas.CanvasAction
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
import backend.stub.BackendStub
import backend.stub.Images
import events.generation.GenerateImageEventLogger
import events.generation.UsageMetadataFactory
import generation.GenerationResult
import generation.GenerationState
import generation.progress.GenerationProgressViewModel
import java.io.File
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import net.solbeno.glaad.R
import net.solbeno.glaad.features.image.common.usecase.CreateTemporaryImageFileUseCase
import net.solbeno.glaad.ui.models.PromptEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prompts.PromptCategory
import tips.datastore.TipsDatastore

/** A photo picked from the gallery, cropped, and sent with a prompt to image-to-image for one coin. */
@RunWith(RobolectricTestRunner::class)
class CanvasViewModelTest {
    private val graph = CreateTestGraph()
    private val auth = graph.auth
    private val component = auth.component
    private val context = auth.context
    private val dispatchers = auth.dispatchers
    /**
     * The save use case and the canvas view model share this instance.
     */
    private val tempFiles = CreateTemporaryImageFileUseCase(context, component.tempFileCreator.get())

    init {
        attachFileProvider(context)
    }

    @After
    fun tearDown() = BackendStub.stop()

    /**
     * Created once per test instance and passed to every view model that viewModel() builds.
     */
    private val walletUiModels = auth.walletModels()

    /**
     * Returns a new CanvasViewModel on every call; nothing is cached.
     */
    private fun viewModel() = CanvasViewModel(
        context, dispatchers, SaveImageToFileUseCase(context, tempFiles, dispatchers), tempFiles,
        PromptMapper(), UsageMetadataFactory, graph.getStyles, walletUiModels,
    )

    /**
     * Wires the progress view model to the graph's images repository and prompt-image generator.
     * One PrepareSourceImage is shared by the inpaint path and the image-to-image path, and
     * refreshWalletBalance is passed in so it can be called after a generation.
     */
    private fun generationViewModel(): GenerationProgressViewModel {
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

    /** A PNG in the gallery, as the photo picker hands it over: a content URI. */
    private fun galleryPhoto(w: Int, h: Int): Uri {
        // The file name is fixed, so a second call overwrites the previous photo.
        val file = File(context.filesDir, "photo.png")
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return FileProvider.getUriForFile(context, context.getString(R.string.fileprovider_authority), file)
    }

    @Test
    fun pickedPhotoIsCroppedAndGeneratedFromForOneCoin() = auth.run {
        // The gid is both the login code and the key for the stub balance below.
        val owner = auth.gidResolver.awaitGid().also { auth.authApi.logInWithCode(it) }
        BackendStub.setBalance(owner, 5)
        val viewModel = viewModel()
        val photo = galleryPhoto(120, 80)
        // The picked URI goes straight into the view model, with no picker involved.
        viewModel.setImageUri(photo)

        // crop: the screen asks for the image, the cropper hands back its left half
        val cropEvent = async(start = CoroutineStart.UNDISPATCHED) { viewModel.eventChannel.first() }
        viewModel.requestImageToBeCropped()
        val toCrop = (cropEvent.await() as CanvasAction.CropImage).image
        // A width of 120 shows that the whole picked image went to the cropper, not something
        // already cut down.
        assertEquals(120, toCrop.width)
        // Copies x 0..59 across the full height of 80, that is the left half, and hands it back as
        // the crop result.
        viewModel.setImageBitmap(Bitmap.createBitmap(toCrop, 0, 0, 60, 80))
        // Waits for a state that shows a different URI and is no longer loading, which means the
        // cropped bitmap has been saved to a file of its own; the !! fails the test if that URI is
        // null.
        val cropped = viewModel.canvasStateFlow.first { it.displayedImageUri != photo && !it.isLoading }.displayedImageUri!!
        assertNotEquals(photo, cropped)

        val generateEvent = async(start = CoroutineStart.UNDISPATCHED) { viewModel.eventChannel.first() }
        viewModel.generate(listOf(PromptEntry("p1", "red boat", category = PromptCategory.SUBJECT)))
        val request = (generateEvent.await() as CanvasAction.NavigateToImageGeneration).request
        assertEquals(1, request.parameters.outputsCount)
        val generation = generationViewModel()
        // Starts the generation for the request that the canvas produced.
        generation.init(request, 0)
        // Suspends until the progress state reaches GenerationCompleted; earlier states are
        // skipped.
        val done = generation.stateFlow.first { it is GenerationState.GenerationCompleted } as GenerationState.GenerationCompleted

        // The image id keys the stub's Images map; getValue throws if the backend never stored
        // that image.
        val session = done.response.result as GenerationResult.GeneratedIntoSession
        val stored = Images.images.getValue(session.imageId)
        // The !! fails the test if the stub stored no source bytes.
        val source = BitmapFactory.decodeByteArray(stored.source, 0, stored.source!!.size)
        // 60x80 rather than 120x80 shows that the cropped image, not the original, was uploaded.
        assertEquals(60 to 80, source.width to source.height)
        // Printing the JSON element keeps its quotes, so they are trimmed before the compare.
        assertEquals("IMAGE_TO_IMAGE", stored.input["type"].toString().trim('"'))
        assertTrue(stored.input["prompt"].toString().contains("red boat"))
        // Exactly one coin is taken from the 5 for a single output.
        assertEquals(5 - 1, BackendStub.balance(owner))
    }
}
