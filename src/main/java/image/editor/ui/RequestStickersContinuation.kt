/*
 * Prepares navigation to the sticker screen while loading is shown. It takes the session id from
 * the current image and resolves the foreground Uri from the cached file or the snapshot URL. It
 * then emits NavigateToStickers with both images and the original URL as placeholder. If
 * resolution fails, no navigation event is sent, because resolveImageUri has already emitted the
 * error.
 */
package image.editor.ui

import navigation.events.EditorEvent
import java.io.File
import net.solbeno.glaad.features.image.editor.model.ImageEditorHistoryItem
import features.stickers.StickersUseCase.StickersRequest

class RequestStickersContinuation(
    private val viewModel: ImageEditorViewModel,
    private val outerViewModel: ImageEditorViewModel,
    private val historyItem: ImageEditorHistoryItem,
    private val file: File?
) {
    suspend operator fun invoke() {
        invokeInternal()
    }

    private suspend fun invokeInternal() {
        viewModel.isLoading.value = true
        // Throws IllegalArgumentException when there is no current image or it lacks a session id.
        val sessionId = requireNotNull(outerViewModel.currentImage.get()?.sessionId)
        val foregroundUri = outerViewModel.resolveImageUri(file, historyItem.foregroundImageUrl)
        foregroundUri?.let {
            val stickerRequest = StickersRequest(
                sessionId = sessionId,
                backgroundImageUri = historyItem.backgroundImageUri,
                foregroundImageUri = foregroundUri,
                placeholderImageUrl = historyItem.foregroundImageUrl,
            )
            outerViewModel.events.emit(EditorEvent.NavigateToStickers(stickerRequest))
        }
        viewModel.isLoading.value = false
    }
}
