package app.draw

import android.graphics.Bitmap
import android.net.Uri

/**
 * Delegates to the injected save use case. A null Uri is treated as failure by its caller.
 */
internal class SaveBitmapToUri(
    private val viewModel: DrawViewModel,
    private val bitmap: Bitmap,
) {
    suspend operator fun invoke(): Uri? {
        return viewModel.saveImageToFile.saveToFile(bitmap)
    }
}
