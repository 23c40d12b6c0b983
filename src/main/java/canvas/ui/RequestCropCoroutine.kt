/*
 * Prepares a crop by loading the displayed image as a bitmap on the IO dispatcher. It then emits
 * CropImage with that bitmap, or ShowGenericError when no bitmap results. The loading flag on
 * outerViewModel is raised before the load and cleared after either event.
 */
package canvas.ui

import app.canvas.CanvasAction.CropImage
import app.canvas.CanvasAction.ShowGenericError
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class RequestCropCoroutine(
    private val outerViewModel: CanvasViewModel,
    private val viewModel: CanvasViewModel,
) {
    suspend operator fun invoke() {
        outerViewModel.canvasStateFlow.update {
            it.copy(isLoading = true)
        }

        val bitmap = withContext(viewModel.dispatchers.ioDispatcher) {
            LoadCropImageCoroutine(viewModel)()
        }

        if (bitmap == null) {
            viewModel.eventChannel.emit(ShowGenericError)
        } else {
            viewModel.eventChannel.emit(CropImage(bitmap))
        }

        outerViewModel.canvasStateFlow.update {
            it.copy(isLoading = false)
        }
    }
}
