/*
 * Tests the image editor view model directly, without a screen. viewModel() builds it from the
 * component's use cases with a validity holder shared with the test. state() builds the editor
 * state as the screen would, with a one-item undo history and the view model's methods as
 * callbacks. The crop test generates a landscape image through the stub and calls the editor's
 * click functions in a user's order, reading the view model's events from a list filled by a
 * collector. It checks that saving stores a half-width image as a new SAVED_IMAGE of the session
 * and leaves the validity flags failing. A second test checks undo and redo at the ends of a
 * one-item history.
 */
package image.editor.ui

import auth.awaitGid
import ai.GenerationParameters.TextToImageParameters
import ai.SessionAction
import android.graphics.Bitmap
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import app.bitmap.BitmapOverlay
import app.generation.usecase.PrepareSourceImage
import app.imageeditor.ImageEditorRequestUseCase.ImageEditorRequest
import app.suggestions.CreateTestGraph
import app.ui.compose.UndoRedoHistory
import app.validity.ListOfValidityFlagsHolder
import backend.stub.BackendStub
import backend.stub.Images
import crop2.CropStateHolder
import download.OkHttpDownloader
import generation.GenerationResult
import image.editor.GetCombinedImageUriUseCase
import image.editor.SaveImageToSessionUseCase
import image.generation.model.AspectRatio
import image.generation.model.PromptEntry2
import image.usecase.GetLocalImageUriUseCase
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import navigation.events.EditorEvent
import net.solbeno.glaad.core.models.prompt.PromptCategory
import net.solbeno.glaad.features.image.common.usecase.DownloadImageToInternalStorageUseCase
import net.solbeno.glaad.features.image.editor.model.ImageEditorHistoryItem
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Crop the image in the editor and save the result as a new image of the session. */
@RunWith(RobolectricTestRunner::class)
class ImageEditorViewModelTest {
    private val graph = CreateTestGraph()
    private val auth = graph.auth
    private val component = auth.component
    private val context = auth.context
    private val dispatchers = auth.dispatchers
    /**
     * Passed into the save use case in viewModel(). The crop test reads it afterwards to see
     * whether saving invalidated it.
     */
    private val validity = ListOfValidityFlagsHolder()

    @After
    fun tearDown() = BackendStub.stop()

    private fun viewModel(): ImageEditorViewModel {
        val tempFiles = component.createTemporaryImageFile.get()
        val download = DownloadImageToInternalStorageUseCase(component.fileLocator.get(), OkHttpDownloader(OkHttpClient(), dispatchers))
        return ImageEditorViewModel(
            tempFiles,
            GetLocalImageUriUseCase(context, tempFiles, download, dispatchers),
            SaveImageToSessionUseCase(context, graph.images, PrepareSourceImage(context, component.tempFileCreator.get()), dispatchers, validity),
            GetCombinedImageUriUseCase(context, BitmapOverlay, dispatchers, component.saveImageToFile.get()),
            dispatchers,
        )
    }

    /** The editor's state as its screen builds it, wired to the view model. */
    private fun state(viewModel: ImageEditorViewModel, imageUrl: String): ImageEditorState {
        // The history starts with one item whose foreground is the image URL, at index 0. The
        // update lambda writes every new list back into this same state.
        val items = mutableStateOf(listOf(ImageEditorHistoryItem(null, imageUrl)))
        return ImageEditorState(
            context,
            UndoRedoHistory(items, mutableIntStateOf(0)) { items.value = it },
            CropStateHolder(context, mutableStateOf<ImageBitmap?>(null), mutableStateOf<(Bitmap) -> Unit>({})),
            mutableStateOf(false),
            mutableStateOf(false),
            viewModel::createTempFile,
            viewModel::requestCombinedImageUri,
            viewModel::requestNavigationToBackgroundEditor,
            viewModel::requestNavigationToStickers,
            viewModel::requestNavigationToInPaint,
            {},
            viewModel::saveImageAndExit,
        )
    }

    /**
     * Decodes PNG bytes with ImageIO so image sizes can be compared.
     */
    private fun png(bytes: ByteArray) = ImageIO.read(ByteArrayInputStream(bytes))

    @Test
    fun croppedImageIsSavedAsANewImageOfTheSession() = auth.run {
        // The gid is awaited first because logging in takes it as the code. The generation below
        // needs a logged-in user.
        auth.authApi.logInWithCode(auth.gidResolver.awaitGid())
        val parameters = TextToImageParameters(listOf(PromptEntry2("lake", null, 0, PromptCategory.SUBJECT)), emptyList(), 1, emptyList(), AspectRatio.LANDSCAPE)
        val generated = graph.generateFromText(parameters, SessionAction.CreateNewSession) {} as GenerationResult.GeneratedIntoSession
        val original = Images.images.getValue(generated.imageId)
        val imageUrl = BackendStub.images().getValue(generated.imageId)["imageUrl"].toString().trim('"')
        val viewModel = viewModel()
        viewModel.currentImage.set(ImageEditorRequest(generated.sessionId, imageUrl))
        val state = state(viewModel, imageUrl)
        // A copy-on-write list, so awaitEvent can iterate over it while the collector appends.
        val events = java.util.concurrent.CopyOnWriteArrayList<EditorEvent>()
        // Started undispatched so the collector is subscribed before any click emits an event.
        val collecting = launch(start = CoroutineStart.UNDISPATCHED) { viewModel.events.collect { events += it } }

        // Crop: the editor hands the current image to the cropper, which returns the left half
        ClickCropFunction(state)()
        // The crop step first asks for the combined image. Its URI arrives as an event, and the
        // test hands it to the cropper itself on the next line.
        val combined = awaitEvent(events) { it is EditorEvent.UseCombinedImageUri } as EditorEvent.UseCombinedImageUri
        state.cropperStateHolder.loadImage(combined.uri, AddToHistoryFunction(state))
        ClickProceedFunction(state)()
        val source = state.cropperStateHolder.sourceImageState.value!!.asAndroidBitmap()
        // Invokes the cropped-image callback with the left half of the source at full height; for
        // example, a 768 by 512 source gives 384 by 512.
        state.cropperStateHolder.onImageCroppedCallbackState.value(Bitmap.createBitmap(source, 0, 0, source.width / 2, source.height))
        // The crop result was added to the history, so undo is now possible.
        assertEquals(true, state.history.canUndo())

        // Save: the cropped image becomes a new image of the session
        ClickSubmitFunction(state)()
        awaitEvent(events) { it is EditorEvent.ExitWithResponse }
        collecting.cancel()
        // Exactly one image besides the original must exist after the save.
        val saved = Images.images.values.single { it.id != original.id }
        assertEquals(generated.sessionId, saved.sessionId)
        assertEquals("\"SAVED_IMAGE\"", saved.input["type"].toString())
        val before = png(original.png)
        val after = png(saved.png)
        // Halving the width at the same height halves the ratio: a 768 by 512 original has 1.5, so
        // the saved image should be near 0.75.
        assertEquals(before.width / 2.0 / before.height, after.width.toDouble() / after.height, 0.02)
        assertFalse(validity.validate()) // the sessions list is stale now
    }

    @Test
    fun undoAtTheFirstImageAndRedoAtTheLastStayOnIt() {
        // No login or generation is done here, since undo and redo only move within the local
        // history state.
        val state = state(viewModel(), "http://127.0.0.1/image.png")
        ClickUndoFunction(state)()
        assertEquals("http://127.0.0.1/image.png", state.history.current()?.foregroundImageUrl)
        ClickRedoFunction(state)()
        assertEquals("http://127.0.0.1/image.png", state.history.current()?.foregroundImageUrl)
    }

    /**
     * Polls the event list every 20 ms until an event matches. If the editor emits an error event,
     * check throws IllegalStateException instead of waiting forever.
     */
    private suspend fun awaitEvent(events: List<EditorEvent>, match: (EditorEvent) -> Boolean): EditorEvent {
        while (events.none(match)) {
            check(events.none { it is EditorEvent.ShowGenericError }) { "the editor showed an error" }
            kotlinx.coroutines.delay(20)
        }
        return events.first(match)
    }
}
