/*
 * Resolves an image URL to a local URI. For http or https it first tries to copy an already cached
 * file into a new temporary URI. It falls back to downloading the URL into internal storage when
 * there is no cached file, the temporary URI or its output stream is null, or the copy throws. Any
 * other scheme, including none, returns the parsed URI unchanged.
 */
package image.usecase

import android.net.Uri
import androidx.core.net.toUri
import java.io.File
import java.util.concurrent.CancellationException
import logging.Logger2

class GetLocalImageUriContinuation(
    private val originalImageUrl: String,
    private val cachedImageFile: File?,
    private val deps: GetLocalImageUriUseCase,
) {
    suspend operator fun invoke(): Uri? {
        val uri = originalImageUrl.toUri()
        return when (uri.scheme) {
            in listOf("http", "https") -> {
                if (cachedImageFile != null) {
                    try {
                        deps.createTempFile.createTemporaryImageUri()?.let { tempUri ->
                            val out = deps.context.contentResolver.openOutputStream(tempUri) ?: return@let null
                            out.use { outputStream ->
                                cachedImageFile.inputStream().use { inputStream ->
                                    inputStream.copyTo(outputStream, bufferSize = 128 * 1024)
                                }
                            }
                            tempUri
                        }?.let {
                            return it
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Logger2.error(e, "Failed to copy an image from 3rd party cache")
                    }
                }
                deps.downloadInternally(originalImageUrl)?.toUri()
            }

            else -> uri
        }
    }
}
