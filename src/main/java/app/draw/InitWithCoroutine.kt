package app.draw

import android.graphics.Bitmap
import app.drawing.DrawUiState
import app.draw.SubmitDrawUseCase.DrawRequest
import core.data.loadBitmap

/**
 * Sets up the view model for one draw request. It records the request and keeps the callback, then
 * loads any background image and emits the starting UI state to saveChannel.
 */
internal suspend fun InitWithCoroutine(
    viewModel: DrawViewModel,
    drawRequest: DrawRequest,
    onInitialized: () -> Unit,
) {
    val initializedRequest: DrawRequest? =
        viewModel.pendingResult.getAndSet(
            drawRequest,
        )
    // This compares by identity. If the same request object was already stored, the function stops
    // early and loads nothing again; an equal but different object still loads.
    if (initializedRequest === drawRequest) {
        return
    }
    viewModel.clearCallback = onInitialized

    val sketchbook: Bitmap? =
        drawRequest.backgroundImageUri?.let { uri ->
            uri.loadBitmap(viewModel.context)
        }

    viewModel.saveChannel.emit(
        DrawUiState(
            image = sketchbook,
            imagePlaceholderUri = drawRequest.backgroundImageUri,
            paths = drawRequest.paths,
        ),
    )
}
