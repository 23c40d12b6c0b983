/*
 * Downloads a URL into a freshly named PNG file under the images location that the file locator
 * resolves. It returns that file on success, or null after logging the failure.
 */
package net.solbeno.glaad.features.image.common.usecase

import app.mediastore.FileLocator
import download.Downloader
import java.io.File
import java.io.IOException
import java.util.UUID
import logging.Logger2

class DownloadImageToInternalStorageUseCase(
    private val mediaEnv: FileLocator,
    private val downloader: Downloader,
) {
    class ImageNotDownloadedToInternalStorageException(
        cause: Throwable
    ) : IOException("Failed to download image to internal storage", cause)

    suspend operator fun invoke(url: String): File? {
        /**
         * A random UUID names the file, so each call targets a distinct path instead of
         * overwriting an earlier download.
         */
        val imageId = UUID.randomUUID().toString()
        val filename = "$imageId.png"
        val file = mediaEnv.resolve("images", filename)
        return try {
            downloader.download(
                Downloader.Query(
                    url,
                    file
                )
            )
            file
        } catch (e: Exception) {
            ImageNotDownloadedToInternalStorageException(e).also { Logger2.error(it) }
            null
        }
    }
}
