/*
 * Saves the bitmap to a file and, if that succeeds, pushes a history entry that pairs the saved
 * image as the background with the current item's foreground. If the save returns null, a generic
 * error is emitted instead. The bitmap is recycled right after saving, whatever the outcome, so
 * the caller must not draw it again.
 */
package app.background

import android.graphics.Bitmap
import backgroundeditor.state.BackgroundEditorExit
import backgroundeditor.state.HistoryItem
import backgroundeditor.state.foregroundImageUri

class AddBackgroundImageContinuation(
    private val viewModel: BackgroundEditorViewModel,
    private val bitmap: Bitmap,
) {
    suspend operator fun invoke() {
        val imageUri = viewModel.saveImageToFileUseCase.saveToFile(bitmap)
        bitmap.recycle()
        if (imageUri != null) {
            // The entry is flagged as background-modified and is applied through updateHistory
            // wrapped in UndoHistoryTruncateLambda.
            viewModel.updateHistory(
                UndoHistoryTruncateLambda(
                    HistoryItem.WithImageBackground(
                        backgroundImageUri = imageUri,
                        foregroundImageUri = viewModel.colorState.value.currentHistoryItem.foregroundImageUri,
                        isBackgroundModified = true,
                    ),
                ),
            )
        } else {
            viewModel.eventChannel.emit(BackgroundEditorExit.ShowGenericError)
        }
    }
}
