/*
 * Saves the bitmap through the view model's saveImageToFile, returning the resulting URI or null.
 */
package canvas.ui

import android.graphics.Bitmap
import android.net.Uri

internal class SaveBitmapCoroutine(private val viewModel: CanvasViewModel, private val bitmap: Bitmap) {
    suspend operator fun invoke(): Uri? = viewModel.saveImageToFile.saveToFile(bitmap)
}
