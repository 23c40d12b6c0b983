/*
 * Backs an image session screen: once a session id is set, it pages that session's images, maps
 * each one to its UI request and stamps it with the output count currently selected in the user
 * session. Errors, export results and navigation requests go out as ImageEditorAction values on
 * sessionEventChannel, which the screen collects. Emitting on sessionEvents reloads the pages.
 * startGeneration records the request in latestUserSession before asking for navigation. Styles,
 * editor availability, suggestions and the wallet indicator are exposed as flows tied to
 * viewModelScope.
 */
package image.session.ui

import app.imagegen.ImageGenerationViewModel as ImageAction
import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.di.AppDependencies as AppDispatchers
import editor.CanNavigateToImageEditorUseCase
import image.editor2.ImageEditorAction
import image.usecase.DownloadImageByIdUseCase
import imagefiles.DownloadImageUseCase
import image.usecase.GetLocalImageUriUseCase
import image.usecase.GetPromptImageAspectRatioUseCase
import app.image.ShareImageUseCase
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import analytics4.EventLoggerHolder as Logger
import app.prompt.GenerationResultMapper as PromptImageMapper
import events.generation.UsageMetadataFactory as LoggableMetadataMapper
import image.generation.model.FeatureUsageInfo
import net.solbeno.glaad.features.image.session.usecase.GetPromptSessionImagesUseCase
import net.solbeno.glaad.features.style.usecase.GetStylesUseCase
import lorberia.ImageParameters
import lorberia.PromptImage
import logging.Logger2 as CrashReporter
import app.images.continuations.ImagesRepository
import app.styles.GetStylesByIdsUseCase
import app.suggestions.SuggestionsUiModel
import image.selection.ImageSelectionState
import app.validity.ValidityHolder
import app.wallet3.WalletIndicatorUiModel

@SuppressLint("StaticFieldLeak")
class ImageSessionViewModel(
    val userSession: ImageSelectionState,
    val getImages: GetPromptSessionImagesUseCase,
    getStyles: GetStylesUseCase,
    val getStylesByIds: GetStylesByIdsUseCase,
    val getLocalImageUri: GetLocalImageUriUseCase,
    val downloadImage: DownloadImageUseCase,
    val downloadImageById: DownloadImageByIdUseCase,
    canNavigateToEditor: CanNavigateToImageEditorUseCase,
    val getCachedImageAspectRatio: GetPromptImageAspectRatioUseCase,
    val shareImage: ShareImageUseCase,
    val promptImageMapper: PromptImageMapper,
    val loggableMetadataMapper: LoggableMetadataMapper,
    val imagesRepository: ImagesRepository,
    val validityHolder: ValidityHolder,
    val dispatchers: AppDispatchers,
    suggestionsUiModel: SuggestionsUiModel.Factory,
    walletUiModel: WalletIndicatorUiModel.Factory,
    val logger: Logger,
) : ViewModel() {
    /**
     * Stays null until a session id is assigned. sessionItems filters nulls out, so no page loads
     * before then, and each new id restarts loading through flatMapLatest.
     */
    val sessionIdState = MutableStateFlow<String?>(null)
    val sessionEvents = MutableSharedFlow<Unit>()
    val latestUserSession = AtomicReference<ImageAction.GenerationRequest?>(null)
    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped, and each emit
     * suspends until every current collector has taken it.
     */
    val sessionEventChannel = MutableSharedFlow<ImageEditorAction>()
    val stylesState = MutableStateFlow(emptyMap<String, Any>())
    val loadingState = MutableStateFlow(0)
    /** Feature usage per image id, logged with the image's next generation. */
    val styleItems = MutableStateFlow(emptyMap<String, FeatureUsageInfo>())
    /**
     * Collection starts at construction, and readers see false until the use case emits its first
     * value.
     */
    val canOpenEditor = canNavigateToEditor.invoke().stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        false
    )

    /**
     * Both UI models are created with viewModelScope, so their work ends when the ViewModel is
     * cleared.
     */
    val suggestionsUiModel: SuggestionsUiModel = suggestionsUiModel.create(viewModelScope)
    /**
     * Lazily waits for the first subscriber and then keeps collecting until the scope ends. Until
     * the model emits, readers get an empty UiState.
     */
    val suggestions: StateFlow<SuggestionsUiModel.UiState> = this.suggestionsUiModel.uiState.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        SuggestionsUiModel.UiState(emptyList(), emptyList())
    )

    val sessionItems: Flow<PagingData<PromptImage>> =
        combine(
            sessionIdState.filterNotNull(),
            // Emits once on start and again on every refresh request.
            flow {
                // combine emits nothing until both sources have a value, so this initial Unit lets
                // the first load start as soon as a session id arrives.
                emitAll(flowOf(Unit))
                emitAll(sessionEvents)
            },
        ) { sessionId, _ -> sessionId }
            .flatMapLatest { sessionId ->
                getImages(sessionId)
            }.catch { throwable ->
                if (throwable.cause is GetPromptSessionImagesUseCase.SessionNotFoundException) {
                    // A missing session is matched on the exception's cause, not on the exception
                    // itself, and sends the screen back instead of showing an error.
                    sessionEventChannel.emit(ImageEditorAction.NavigateUp)
                } else {
                    // The id logged is whatever sessionIdState holds when the error reaches this
                    // point.
                    CrashReporter.e(throwable, "Failed to fetch session ID ${sessionIdState.value}")
                    sessionEventChannel.emit(ImageEditorAction.ShowGenericError)
                }
            }.map { pagingData ->
                pagingData.map(promptImageMapper::toUiRequest)
            }.map { pagingData ->
                val session = userSession.selectedParams.value
                // The count is read from selectedParams at the moment each PagingData passes, so a
                // later change in selection reaches the list only with the next emission. For
                // example, a selected count of 4 sets outputCount to 4 on text-to-image and
                // image-to-image requests.
                pagingData.map { image -> withImageCount(image, session.selectedOutputCount) }
            }.cachedIn(viewModelScope)

    val styles =
        getStyles.observeStyles().catch {
            // After this error event is sent, the catch ends the styles stream.
            sessionEventChannel.emit(ImageEditorAction.ShowGenericError)
        }.cachedIn(viewModelScope)

    val isPromptLoading = MutableStateFlow(false)

    val walletUiModel = walletUiModel.create(viewModelScope)

    internal suspend fun emitResult(success: Boolean) {
        if (success) {
            sessionEventChannel.emit(ImageEditorAction.NotifyImageExportedToDeviceStorage)
        } else {
            sessionEventChannel.emit(ImageEditorAction.ShowGenericError)
        }
    }

    internal suspend fun startGeneration(request: ImageAction.GenerationRequest) {
        // Stored before the navigation event is emitted, so whoever handles that event can already
        // read the request here.
        latestUserSession.set(request)
        sessionEventChannel.emit(ImageEditorAction.NavigateToImageGeneration(request))
    }

    /**
     * Runs on the IO dispatcher inside viewModelScope, so the returned Job is cancelled when the
     * ViewModel is cleared.
     */
    internal fun launchInBackground(block: suspend () -> Unit): Job =
        viewModelScope.launch(dispatchers.ioDispatcher) { block() }

    // Carries the image count of the current user session over to the image's request.
    private fun withImageCount(image: PromptImage, imageCount: Int): PromptImage {
        // Edited images keep their own values and take no image count.
        val request = when (val current = image.parameters) {
            is ImageParameters.TextToImageParameters -> current.copy(outputCount = imageCount)
            is ImageParameters.ImageToImageParameters -> current.copy(outputCount = imageCount)
            is ImageParameters.EditedImageParameters -> current
        }
        // copy keeps the image's other fields and replaces only its parameters.
        return image.copy(parameters = request)
    }
}
