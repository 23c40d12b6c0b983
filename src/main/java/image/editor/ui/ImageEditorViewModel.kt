/*
 * Drives the image editor. Each user action launches a one-shot helper in viewModelScope and hands
 * it this instance, so the helper can read currentImage, toggle isLoading and emit events. The
 * shared helpers saveEditedImage and resolveImageUri do the image work on I/O dispatchers and
 * report a missing Uri by emitting ShowGenericError. The sticker and save actions need
 * currentImage to hold a request with a session id, or requireNotNull throws.
 */
package image.editor.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import app.imageeditor.ImageEditorRequestUseCase.ImageEditorRequest
import image.editor.CombineImagesAction
import image.usecase.GetLocalImageUriContinuation
import image.editor.GetCombinedImageUriUseCase
import image.editor.SaveImageToSessionUseCase
import app.di.AppDependencies
import image.usecase.GetLocalImageUriUseCase
import net.solbeno.glaad.features.image.common.usecase.CreateTemporaryImageFileUseCase
import net.solbeno.glaad.features.image.editor.model.ImageEditorHistoryItem
import navigation.events.EditorEvent
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.atomic.AtomicReference

class ImageEditorViewModel(
    private val createTemporaryFile: CreateTemporaryImageFileUseCase,
    private val getLocalImageUri: GetLocalImageUriUseCase,
    internal val saveImage: SaveImageToSessionUseCase,
    private val getCombinedImageUri: GetCombinedImageUriUseCase,
    private val dispatchers: AppDependencies
) : ViewModel() {

    /**
     * Starts null; actions that need a session id fail until it is set.
     */
    internal val currentImage = AtomicReference<ImageEditorRequest?>(null)
    internal val isLoading = MutableStateFlow(false)
    /**
     * No replay or buffer: emit suspends until every current subscriber takes the event, and an
     * event with no subscriber is dropped.
     */
    internal val events = MutableSharedFlow<EditorEvent>()
    internal var onConfirmExit: (() -> Unit)? = null


    /**
     * Runs the exit callback, if one was set, when the ViewModel is cleared.
     */
    override fun onCleared() {
        onConfirmExit?.invoke()
    }

    fun createTempFile(): Uri? = createTemporaryFile.createTemporaryImageUri()

    fun requestCombinedImageUri(snapshot: ImageEditorHistoryItem, file: File?) {
        // The instance is passed twice because the helpers take separate view models, one for
        // loading state and one for data and events; here both are this one.
        viewModelScope.launch { RequestCombinedImageUriSuspend(this@ImageEditorViewModel, this@ImageEditorViewModel, snapshot, file)() }
    }

    fun requestNavigationToBackgroundEditor(snapshot: ImageEditorHistoryItem, file: File?) {
        viewModelScope.launch { RequestNavigationToBackgroundEditorSuspend(this@ImageEditorViewModel, this@ImageEditorViewModel, snapshot, file)() }
    }

    fun requestNavigationToStickers(snapshot: ImageEditorHistoryItem, file: File?) {
        viewModelScope.launch { RequestStickersContinuation(this@ImageEditorViewModel, this@ImageEditorViewModel, snapshot, file)() }
    }

    fun requestNavigationToInPaint(snapshot: ImageEditorHistoryItem, file: File?) {
        viewModelScope.launch { InPaintNavigationRequest(this@ImageEditorViewModel, this@ImageEditorViewModel)(snapshot, file) }
    }

    fun saveImageAndExit(snapshot: ImageEditorHistoryItem) {
        viewModelScope.launch { SaveImageAndExitContinuation(this@ImageEditorViewModel, this@ImageEditorViewModel, snapshot)() }
    }


    /**
     * Returns null in two cases. If the foreground cannot be resolved, resolveImageUri has already
     * emitted the error. If combining fails, the error is emitted here. Either failure therefore
     * yields one event.
     */
    internal suspend fun saveEditedImage(historyItem: ImageEditorHistoryItem, file: File?): Uri? {
        val backgroundUri = historyItem.backgroundImageUri
        val foregroundUri =
            this.resolveImageUri(file, historyItem.foregroundImageUrl) ?: return null
        val combinedUri = withContext(getCombinedImageUri.dispatchers.ioDispatcher) {
            CombineImagesAction(
                backgroundUri = backgroundUri,
                foregroundUri = foregroundUri,
                useCase = getCombinedImageUri,
            )()
        }

        if (combinedUri == null) {
            events.emit(EditorEvent.ShowGenericError)
        }
        return combinedUri
    }

    internal suspend fun resolveImageUri(file: File?, imageUrl: String): Uri? {
        val foregroundUri = withContext(getLocalImageUri.dispatchers.ioDispatcher) {
            GetLocalImageUriContinuation(
                originalImageUrl = imageUrl,
                cachedImageFile = file,
                deps = getLocalImageUri,
            )()
        }

        if (foregroundUri == null) {
            events.emit(EditorEvent.ShowGenericError)
        }
        return foregroundUri
    }

}
