/*
 * Saves a drawn bitmap and reports the outcome. It marks saveChannel as loading and saves on the
 * IO dispatcher. It then emits ShowGenericError for a null Uri, or ReturnResponse with the Uri and
 * paths otherwise, and finally clears loading.
 */
package app.draw

import android.graphics.Bitmap
import app.drawing.DrawUiEvent
import imagecreator.colorpicker.SketchPaths
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal class SubmitResultStep(
    private val outerViewModel: DrawViewModel,
    private val viewModel: DrawViewModel,
    private val paths: SketchPaths,
    private val bitmap: Bitmap,
) {
    suspend operator fun invoke() {
        // Show progress while the bitmap is being saved
        val currentSaveState = outerViewModel.saveChannel.first()
        // first() suspends until saveChannel has a replayed value, so this step waits if no state
        // was ever emitted.
        outerViewModel.saveChannel.emit(currentSaveState.copy(isLoading = true))

        val uri = withContext(viewModel.dispatchers.ioDispatcher) {
            SaveBitmapToUri(
                viewModel = viewModel,
                bitmap = bitmap,
            )()
        }

        if (uri == null) {
            viewModel.resultChannel.emit(DrawUiEvent.ShowGenericError)
        } else {
            val response = SubmitDrawUseCase.DrawResponse(
                resultImageUri = uri,
                paths = paths,
            )
            viewModel.resultChannel.emit(DrawUiEvent.ReturnResponse(response))
        }
        // Re-reads the latest state instead of reusing currentSaveState, which keeps changes
        // emitted meanwhile. Loading is cleared after either outcome.
        val finalSaveState = outerViewModel.saveChannel.first()
        outerViewModel.saveChannel.emit(finalSaveState.copy(isLoading = false))
    }
}
