/*
 * Loads the displayed image URI from the view model's state as a bitmap, returning null when no
 * image is displayed or loading yields null.
 */
package canvas.ui

import android.graphics.Bitmap
import core.data.loadBitmap

internal class LoadCropImageCoroutine(private val viewModel: CanvasViewModel) {
    suspend operator fun invoke(): Bitmap? {
        val uri = viewModel.canvasStateFlow.value.displayedImageUri
        return if (uri != null) {
            uri.loadBitmap(viewModel.context)
        } else {
            null
        }
    }
}
