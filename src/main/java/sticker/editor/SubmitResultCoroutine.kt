package sticker.editor

import android.graphics.Bitmap
import editor.sticker.ScreenEffect
import features.stickers.StickersUseCase
import app.stickers.GetImagesWithStickersUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withContext
import logging.EditLogEvent
import net.solbeno.glaad.api.events.model.EventName
import tracking.logEvent

private class SubmitResultCoroutine(
    private val viewModel: StickersViewModel,
    private val backgroundBitmap: Deferred<Bitmap>,
    private val foregroundBitmap: Deferred<Bitmap>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Logged before export starts, so the event is sent even when export later fails.
        logEvent(
            viewModel.logger.analytics,
            EventName.EDIT_TEXT,
            EditLogEvent(
                session_id = viewModel.pendingEdit.get().sessionId
            )
        )

        val state = viewModel.editorStateFlow.value
        // The background layer is optional, so its URI may be null; the foreground layer is always
        // read.
        val baseUri = state.backgroundLayer?.imageUri
        val foregroundUri = state.foregroundLayer.imageUri

        // Export runs on the IO dispatcher; the layer bitmaps are handed over still as Deferred
        // values.
        val result = withContext(viewModel.imagesWithStickers.dispatchers.ioDispatcher) {
            viewModel.imagesWithStickers(
                backgroundUri = baseUri,
                foregroundUri = foregroundUri,
                combineForegroundBackground = foregroundBitmap,
                combineBackround = backgroundBitmap
            )
        }

        // Each outcome emits exactly one screen effect: exit with the resulting URIs, or a generic
        // error.
        when (result) {
            is GetImagesWithStickersUseCase.StickerResult.Success -> {
                val response = StickersUseCase.StickersResponse(
                    stickersImageUris = result.backgroundImageUri,
                    foregroundImageUri = result.foregroundImageUri,
                )
                viewModel.editEventFlow.emit(
                    value = ScreenEffect.ExitWithResponse(
                        response = response
                    )
                )
            }

            is GetImagesWithStickersUseCase.StickerResult.Failure -> {
                viewModel.editEventFlow.emit(
                    value = ScreenEffect.ShowGenericError
                )
            }
        }
    }
}
