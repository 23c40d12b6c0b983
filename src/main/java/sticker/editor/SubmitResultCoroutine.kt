/*
 * Final save step, run in a coroutine. It logs an EDIT_TEXT event tagged with the pending edit's
 * session id. It then combines the current background and foreground image URIs with the deferred
 * layer bitmaps on the IO dispatcher and reports the outcome through editEventFlow. Success emits
 * ExitWithResponse carrying both resulting URIs, and Failure emits ShowGenericError.
 */
package sticker.editor

import android.graphics.Bitmap
import editor.sticker.ScreenEffect
import features.stickers.StickersUseCase
import app.stickers.GetImagesWithStickersUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withContext
import net.solbeno.glaad.api.events.model.EventName
import analytics.logEvent

internal class SubmitResultCoroutine(
    private val viewModel: StickerEditorViewModel,
    private val backgroundBitmap: Deferred<Bitmap>?,
    private val foregroundBitmap: Deferred<Bitmap>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        logEvent(
            viewModel.logger.logger,
            EventName.EDIT_TEXT,
        ) {
            sessionId = viewModel.pendingEdit.get().sessionId
        }

        val state = viewModel.editorStateFlow.value
        // The background layer may be absent, which gives a null URI, and the background deferred
        // may also be null; both are passed on as they are.
        val baseUri = state.backgroundLayer?.imageUri
        val foregroundUri = state.foregroundLayer.imageUri

        // The use case runs on the IO dispatcher, so its work stays off the calling dispatcher;
        // the result comes back here for the emit.
        val result = withContext(viewModel.imagesWithStickers.dispatchers.ioDispatcher) {
            viewModel.imagesWithStickers(
                backgroundUri = baseUri,
                backgroundDeferred = backgroundBitmap,
                foregroundUri = foregroundUri,
                foregroundDeferred = foregroundBitmap
            )
        }

        when (result) {
            is GetImagesWithStickersUseCase.StickerResult.Success -> {
                val response = StickersUseCase.StickersResponse(
                    backgroundImageUri = result.backgroundImageUri,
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
