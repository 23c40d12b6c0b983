/*
 * Decodes an image file to return its aspect ratio, logging and returning null on any failure,
 * including a null decode.
 */
package app.image

import android.graphics.BitmapFactory
import app.ui.compose.aspectRatio
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import xi.Logger2

internal class CachedAspectRatioLoader(private val file: File) {

    fun getAspectRatio(): Float? {
        return try {
            file.inputStream().use { stream ->
                BitmapFactory.decodeStream(stream)?.run {
                    // The bitmap is recycled once measured, which frees its pixels right away.
                    aspectRatio().apply { recycle() }
                }
            } ?: throw IOException("Result of decoding image is null")
        } catch (e: CancellationException) {
            // Rethrown so cancellation is not swallowed and logged by the Throwable catch below.
            throw e
        } catch (t: Throwable) {
            Logger2.logError(t, "Failed to get aspect ratio of a cached image")
            null
        }
    }
}
