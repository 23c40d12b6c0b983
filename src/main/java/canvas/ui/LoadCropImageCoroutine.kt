package canvas.ui

import android.graphics.Bitmap
import core.data.BitmapLoader

private class LoadCropImageCoroutine(private val viewModel: CanvasViewModel) {
    suspend operator fun invoke(): Bitmap? {
        val uri = viewModel.canvasStateFlow.value.displayedImageUri
        // With no displayed image this returns null without loading; callers treat null as
        // failure.
        return if (uri != null) {
            BitmapLoader.loadBitmap(uri, viewModel.context)
        } else {
            null
        }
    }
}
