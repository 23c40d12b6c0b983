/*
 * Builds the editor's final result from the current history item and emits it as an exit event. It
 * first reads the pending arguments for their session id and logs an edit-background event. Next
 * it resolves a background URI, rendering a solid colour image at the given size when the item has
 * only a colour background. Finally it emits ExitWithResponse with that URI and the item's
 * foreground URI. Only a failed colour render emits a generic error and stops the exit.
 */
package app.background

import android.net.Uri
import android.util.Size
import app.analytics2.SessionLogBlock
import app.backgroundeditor.BackgroundEditorContract
import backgroundeditor.state.BackgroundEditorExit
import backgroundeditor.state.HistoryItem
import backgroundeditor.state.backgroundImageUriOrNull
import backgroundeditor.state.foregroundImageUri
import eventlog.log
import net.solbeno.glaad.api.events.model.EventName

class SubmitContinuation(
    private val viewModel: BackgroundEditorViewModel,
    private val size: Size,
) {
    suspend operator fun invoke() {
        val currentHistoryItem = viewModel.colorState.value.currentHistoryItem
        // pendingResult must hold arguments; otherwise requireNotNull throws before anything is
        // logged or emitted.
        val args =
            requireNotNull(
                viewModel.pendingResult.get(),
            )
        viewModel.logger.logger.log(
            EventName.EDIT_BACKGROUND,
            SessionLogBlock(
                args.sessionId,
                currentHistoryItem,
            ),
        )
        // Starts from the item's own background URI, which may be null.
        var backgroundImageUri: Uri? = currentHistoryItem.backgroundImageUriOrNull
        if (backgroundImageUri == null && currentHistoryItem is HistoryItem.WithColorBackground) {
            backgroundImageUri =
                viewModel.solidColorImageUriUseCase.createSolidColorImage(currentHistoryItem.backgroundArgb, size)
            // Only a failed solid color render is an error; other items may exit without a background
            if (backgroundImageUri == null) {
                viewModel.eventChannel.emit(BackgroundEditorExit.ShowGenericError)
                return
            }
        }
        // backgroundUri can still be null here when the item is neither an image nor a colour
        // background.
        val exitEvent: BackgroundEditorExit =
            BackgroundEditorExit.ExitWithResponse(
                response = BackgroundEditorContract.BackgroundEditorResponse(
                    backgroundUri = backgroundImageUri,
                    foregroundUri = currentHistoryItem.foregroundImageUri,
                ),
            )
        viewModel.eventChannel.emit(exitEvent)
    }
}
