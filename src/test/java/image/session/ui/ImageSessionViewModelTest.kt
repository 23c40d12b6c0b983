/*
 * Tests the image session view model against the backend stub. viewModel() builds it by hand from
 * the component's providers and the gallery graph, with a validity holder the tests inspect
 * afterwards. Each test logs in, generates images into a session and opens it through open(),
 * which pages the session items with a PagingReader until the expected count shows. events()
 * collects session events into a list. After each action, the tests check the events, the stub's
 * images, balances and requests, and the validity flags. Tests that launch collectors cancel the
 * scope's children at the end, so the enclosing scope is not left waiting on them.
 */
package image.session.ui

import ai.GenerationParameters
import ai.SessionAction
import android.content.Intent
import android.provider.MediaStore
import app.account.PromptSuggestionMapper
import app.generation.usecase.GenerationValidityUseCase
import app.image.ShareImageUseCase
import app.imagegen.ImageGenerationViewModel.GenerateImageResponse
import app.imagegen.ImageGenerationViewModel.GenerationRequest
import app.mediastore.MediaStoreHelper
import app.navigation3.DeveloperOptionsFlowProvider
import app.navigation3.EditorNavigationSettings
import app.prompt.GenerationResultMapper
import app.prompt.ParametersMapper
import app.prompt.PromptMapper
import app.styles.GetStylesByIdsUseCase
import app.suggestions.SuggestionsUiModel
import app.validity.ListOfValidityFlagsHolder
import analytics4.EventLoggerHolder
import backend.stub.BackendStub
import download.OkHttpDownloader
import editor.CanNavigateToImageEditorUseCase
import events.generation.UsageMetadataFactory
import gallery.GalleryTestGraph
import gallery.PagingReader
import generation.GenerationResult
import image.editor2.ImageEditorAction
import image.usecase.DownloadImageByIdUseCase
import image.usecase.GetLocalImageUriUseCase
import image.usecase.GetPromptImageAspectRatioUseCase
import imagefiles.DownloadImageUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import lorberia.PromptImage
import net.solbeno.glaad.features.image.common.usecase.CreateTemporaryImageFileUseCase
import net.solbeno.glaad.features.image.common.usecase.DownloadImageToInternalStorageUseCase
import net.solbeno.glaad.features.image.session.usecase.GetPromptSessionImagesUseCase
import ng.DevOptionsStabilityHolder
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageSessionViewModelTest {
    /**
     * internal so ImageSessionScreenTest can reuse this graph.
     */
    internal val graph = GalleryTestGraph()
    private val component = graph.auth.component
    private val context = graph.auth.context
    private val dispatchers = graph.auth.dispatchers
    private val images = graph.create.images
    /**
     * Shared by the view model and the upscale use case. A false result from validate() after an
     * action means the action invalidated it.
     */
    private val validity = ListOfValidityFlagsHolder()
    /**
     * Also called directly in the download test to check what a missing image gives.
     */
    private val downloadInternally = DownloadImageToInternalStorageUseCase(component.fileLocator.get(), OkHttpDownloader(OkHttpClient(), dispatchers))
    private val download = DownloadImageUseCase(downloadInternally, MediaStoreHelper(context, dispatchers))

    @After
    fun tearDown() = BackendStub.stop()

    /**
     * internal for ImageSessionScreenTest. Each call builds a new view model over the shared
     * graph.
     */
    internal fun viewModel() = ImageSessionViewModel(
        component.imageSelectionState.get(),
        GetPromptSessionImagesUseCase(images),
        graph.create.getStyles,
        GetStylesByIdsUseCase(graph.create.styleCache, graph.create.getStyles),
        GetLocalImageUriUseCase(context, CreateTemporaryImageFileUseCase(context, component.tempFileCreator.get()), downloadInternally, dispatchers),
        download,
        DownloadImageByIdUseCase(images, download),
        CanNavigateToImageEditorUseCase(EditorNavigationSettings(
            DeveloperOptionsFlowProvider(DevOptionsStabilityHolder(component.configRepository.get()), component.developerOptionsDatastore.get()),
            component.configRepository.get(),
        )),
        GetPromptImageAspectRatioUseCase(dispatchers),
        ShareImageUseCase(context, downloadInternally, dispatchers),
        GenerationResultMapper(PromptMapper(), ParametersMapper(component.imageSelectionState.get(), PromptMapper())),
        UsageMetadataFactory,
        images,
        validity,
        dispatchers,
        object : SuggestionsUiModel.Factory {
            override fun create(scope: CoroutineScope) =
                SuggestionsUiModel(dispatchers, graph.create.getSuggestions, PromptSuggestionMapper, PromptMapper(), scope)
        },
        graph.auth.walletModels(),
        EventLoggerHolder(component.eventSink.get()),
    )

    /** Opens the session as the screen does and returns its images once [count] are shown. */
    private suspend fun CoroutineScope.open(viewModel: ImageSessionViewModel, sessionId: String, count: Int): Pair<PagingReader<PromptImage>, List<PromptImage>> {
        // Setting the session id comes first, before the reader starts collecting sessionItems for
        // that session.
        viewModel.sessionIdState.value = sessionId
        val reader = PagingReader(this, viewModel.sessionItems)
        // The reader is returned too, so a test can keep scrolling after the session data changes.
        return reader to reader.scrollUntil { it.size == count }
    }

    /**
     * Collects undispatched, so the collector is listening before any action runs. toList keeps
     * appending until the scope's children are cancelled.
     */
    private fun CoroutineScope.events(viewModel: ImageSessionViewModel) = mutableListOf<ImageEditorAction>().also { events ->
        launch(start = CoroutineStart.UNDISPATCHED) { viewModel.sessionEventChannel.toList(events) }
    }

    /**
     * Polls every 20 ms until the list has at least size items, then returns the same list, which
     * may already be longer.
     */
    private suspend fun <T> List<T>.awaitSize(size: Int): List<T> {
        while (this.size < size) delay(20)
        return this
    }

    @Test
    fun deletingAnImageRefreshesTheSession() = graph.auth.run {
        graph.create.logIn()
        val session = graph.generate("lake", outputs = 2).sessionId
        val viewModel = viewModel()
        val events = events(viewModel)
        val (reader, shown) = open(viewModel, session, 2)

        DeleteImageCoroutine(viewModel, shown.first().id)()

        // After the delete the session reloads, and scrolling until one item shows waits for the
        // refreshed page.
        val after = reader.scrollUntil { it.size == 1 }
        assertEquals(listOf(shown.last().id), after.map { it.id })
        assertFalse(shown.first().id in BackendStub.images())
        // A delete emits exactly one history-update event, carrying null.
        assertEquals(listOf(ImageEditorAction.HandleHistoryUpdate(null)), events.awaitSize(1))
        assertFalse(validity.validate())
        coroutineContext.cancelChildren()
    }

    @Test
    fun generateMoreAndRerollStartTheGenerationInTheSameSession() = graph.auth.run {
        graph.create.logIn()
        val session = graph.generate("lake", "boat").sessionId
        val viewModel = viewModel()
        val events = events(viewModel)
        val image = open(viewModel, session, 1).second.single()

        // Both actions only emit navigation events. The test expects the two requests in call
        // order.
        generateNewImage(viewModel, image, context.cacheDir)
        rerollImage(viewModel, image)

        val (more, reroll) = events.awaitSize(2).map { (it as ImageEditorAction.NavigateToImageGeneration).request }
        more as GenerationRequest.NewImageFromText
        assertEquals(SessionAction.AddToExistingSession(session), more.attachmentMode)
        // Generate-more carries the session's full prompt, with both words in their original
        // order.
        assertEquals(listOf("lake", "boat"), more.parameters.prompt.map { it.text })
        assertEquals(image.id, more.originalImageId)
        assertEquals(GenerationRequest.RerollImage(session, image.id), reroll)
        // The reroll request is also stored as the latest user session.
        assertEquals(reroll, viewModel.latestUserSession.get())
        coroutineContext.cancelChildren()
    }

    @Test
    fun downloadSavesTheImageToThePictures() = graph.auth.run {
        graph.create.logIn()
        val session = graph.generate("moon").sessionId
        val viewModel = viewModel()
        val events = events(viewModel)
        val image = open(viewModel, session, 1).second.single()

        exportImageToDeviceStorage(viewModel, image)

        assertEquals(listOf(ImageEditorAction.NotifyImageExportedToDeviceStorage), events.awaitSize(1))
        // Robolectric records content resolver inserts, and exactly one must target the external
        // images collection.
        val saved = shadowOf(context.contentResolver).insertStatements.single { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        assertEquals(image.id, saved.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        // an image the backend no longer has (404) gives no file, not its error page
        assertEquals(null, downloadInternally(BackendStub.baseUrl + "media/images/gone.png"))
        coroutineContext.cancelChildren()
    }

    @Test
    fun upscaleAndDownloadCostsOneCoinAndSavesTheUpscaledImage() = graph.auth.run {
        graph.create.logIn()
        val session = graph.generate("moon").sessionId
        // After a single login the stub holds one subject, so single() finds the account that
        // pays.
        val subject = BackendStub.subjects().single()
        val before = BackendStub.balance(subject)!!
        val viewModel = viewModel()
        val events = events(viewModel)
        val image = open(viewModel, session, 1).second.single()

        // Upscale export only emits a navigation request, so the test runs the generation step
        // itself next.
        UpscaleExportCoroutine(viewModel, image)(this)
        val request = (events.awaitSize(1).single() as ImageEditorAction.NavigateToImageGeneration).request as GenerationRequest.UpscaleImage
        // The generation screen runs the upscale and hands its response back to the session.
        val result = GenerationValidityUseCase(images, dispatchers, validity)(request.imageId, request.sessionId)
        // Handing the response back makes the session download the upscaled image, which produces
        // the second event.
        GenerateImageResponseLambda(GenerateImageResponse(result, request.imageId, isNewSession = false), viewModel)()

        assertEquals(ImageEditorAction.NotifyImageExportedToDeviceStorage, events.awaitSize(2)[1])
        assertEquals(GenerationResult.GeneratedIntoSession(session, image.id), result)
        // Exactly one coin is taken; for example, a balance of 5 becomes 4.
        assertEquals(before - 1, BackendStub.balance(subject))
        assertTrue("GET media/images/${image.id}-upscaled.png" in BackendStub.requests)
        coroutineContext.cancelChildren()
    }

    @Test
    fun upscaleWithoutCoinsFailsAndTakesNothing() = graph.auth.run {
        graph.create.logIn()
        val generated = graph.generate("moon")
        val subject = BackendStub.subjects().single()
        // With a zero balance the upscale has nothing to pay with and must fail.
        BackendStub.setBalance(subject, 0)

        val result = GenerationValidityUseCase(images, dispatchers, validity)(generated.imageId, generated.sessionId)

        assertTrue(result is GenerationResult.GenerationFailure.GenericFailure)
        assertEquals(0, BackendStub.balance(subject))
        // A failed upscale leaves the validity flags passing, unlike the successful actions above.
        assertTrue(validity.validate())
    }

    @Test
    fun shareOffersTheImageAsAContentUriInASendChooser() {
        // Attaches a FileProvider to the app context before the run block, so sharing can build a
        // content URI.
        inpaint.ui.attachFileProvider(graph.auth.context)
        graph.auth.run {
            graph.create.logIn()
            val session = graph.generate("sun").sessionId
            val viewModel = viewModel()
            val image = open(viewModel, session, 1).second.single()
            ShareImageCoroutine(viewModel, image)()
            coroutineContext.cancelChildren()
        }

        // The share starts a chooser, and Robolectric hands back the next started activity's
        // intent for inspection.
        val chooser = shadowOf(component.application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        assertEquals("net.solbeno.glaad.fileprovider", uri.authority)
        // The receiving app must be granted read access to the shared URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // A PNG file starts with one signature byte followed by the ASCII letters PNG, so bytes 1
        // to 3 spell PNG.
        assertEquals("PNG", String(bytes, 1, 3))
    }
}
