/*
 * Saves a bitmap to a file on the IO dispatcher and makes the resulting URI the view model's
 * image. If saving returns null, it emits ShowGenericError instead. The loading flag on
 * outerViewModel is raised first and cleared after either outcome.
 */
package canvas.ui

import android.graphics.Bitmap
import app.canvas.CanvasAction.ShowGenericError
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class SetImageBitmapCoroutine(
    private val outerViewModel: CanvasViewModel,
    private val viewModel: CanvasViewModel,
    private val bitmap: Bitmap
) {
    suspend operator fun invoke() {
        outerViewModel.canvasStateFlow.update {
            it.copy(isLoading = true)
        }

        val uri = withContext(viewModel.dispatchers.ioDispatcher) {
            SaveBitmapCoroutine(viewModel, bitmap)()
        }

        if (uri == null) {
            viewModel.eventChannel.emit(ShowGenericError)
        } else {
            viewModel.setImageUri(uri)
        }

        outerViewModel.canvasStateFlow.update {
            it.copy(isLoading = false)
        }
    }
}
