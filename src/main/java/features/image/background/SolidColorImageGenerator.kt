/*
 * Builds an ARGB_8888 bitmap of the requested size filled with one color. It saves the bitmap
 * through the save use case and returns the resulting Uri, which may be null.
 */
package features.image.background

import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import app.generation.usecase.SaveImageToFileUseCase

class SolidColorImageGenerator(
    private val saveToFile: SaveImageToFileUseCase
) {
    suspend fun createSolidColorImage(
        color: Int,
        targetSize: Size,
    ): Uri? {
        val image = Bitmap.createBitmap(
            targetSize.width,
            targetSize.height,
            Bitmap.Config.ARGB_8888
        )
        // One row of the solid color, written into every line of the bitmap
        val pixels = IntArray(image.width) { color }
        repeat(image.height) { y ->
            image.setPixels(pixels, 0, image.width, 0, y, image.width, 1)
        }
        val result: Uri? = saveToFile.saveToFile(image)
        // The bitmap is freed once saving returns, and only the Uri is handed back.
        image.recycle()
        return result
    }
}
