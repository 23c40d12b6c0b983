/*
 * Runs background removal on the current image and, when it returns a URI, pushes a
 * foreground-only history entry through updateHistory. A null result emits a generic error, and
 * the history is left unchanged.
 */
package app.background

import backgroundeditor.state.BackgroundEditorExit
import backgroundeditor.state.HistoryItem

class RemoveBackgroundContinuation(
    private val viewModel: BackgroundEditorViewModel,
) {
    suspend operator fun invoke() {
        // The current item must be HistoryItem.Unsplit; any other item makes the cast throw before
        // the use case runs.
        val foregroundImageUri = viewModel.removeImageBackgroundUseCase.invoke(
            imageUri = viewModel.colorState.value.currentHistoryItem.let { it as HistoryItem.Unsplit }.imageUri,
        )
        if (foregroundImageUri != null) {
            viewModel.updateHistory(
                UndoHistoryTruncateLambda(
                    HistoryItem.OnlyForeground(foregroundImageUri = foregroundImageUri),
                ),
            )
        } else {
            viewModel.eventChannel.emit(BackgroundEditorExit.ShowGenericError)
        }
    }
}
