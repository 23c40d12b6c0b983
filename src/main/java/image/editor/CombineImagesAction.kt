/*
 * Yields a URI for one image built from a foreground and an optional background. With no
 * background, the foreground URI is returned unchanged. Otherwise both are decoded, passed to the
 * overlay processor, and the background bitmap is saved through the use case. Each decode or save
 * failure is logged and gives null.
 */
package image.editor

import android.net.Uri
import core.data.loadBitmap
import logging.Logger2

internal class CombineImagesAction(
    private val backgroundUri: Uri?,
    private val foregroundUri: Uri,
    private val useCase: GetCombinedImageUriUseCase
) {
    suspend operator fun invoke(): Uri? {
        val imageProcessor = useCase.imageProcessor

        if (backgroundUri == null) {
            // No need to combine, we can reuse the current image directly
            return foregroundUri
        }

        val context = useCase.context
        val backgroundImage = backgroundUri.loadBitmap(
            context = context,
            mutable = true
        )
        if (backgroundImage == null) {
            Logger2.log("Failed to decode background image")
            return null
        }

        val foregroundImage = foregroundUri.loadBitmap(
            context = context
        )
        if (foregroundImage == null) {
            Logger2.log("Failed to decode foreground image")
            return null
        }

        imageProcessor.overlay(backgroundImage, foregroundImage)
        // The foreground is freed right after the overlay, while the background is kept until it
        // has been saved.
        foregroundImage.recycle()

        val result = useCase.saveImageToFile.saveToFile(backgroundImage)
        backgroundImage.recycle()

        if (result == null) {
            Logger2.log("Failed to encode combined image")
        }
        return result
    }
}
