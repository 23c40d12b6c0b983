/*
 * Creates a PNG file in the temp files' images folder and exposes it through the app's
 * FileProvider authority as a content Uri. When creating the file fails, the method returns null
 * instead of throwing.
 */
package net.solbeno.glaad.features.image.common.usecase

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.tempfiles.TempFileCreator
import java.io.IOException
import java.time.Instant
import net.solbeno.glaad.R
import logging.Logger2

class CreateTemporaryImageFileUseCase(
    private val context: Context,
    private val filesManager: TempFileCreator
) {

    class TemporaryImageFileNotCreatedException(cause: Throwable) : IOException(
        "Failed to create a temporary image file", cause
    )

    /**
     * Attempts to create a temporary image file. Returns null if failed to create.
     */
    fun createTemporaryImageUri(): Uri? {
        return try {
            // The file name embeds the current epoch milliseconds, so two calls in the same
            // millisecond would request the same name.
            FileProvider.getUriForFile(
                context,
                context.getString(R.string.fileprovider_authority),
                filesManager.createTempFile("temp_image_${Instant.now().toEpochMilli()}", ".png", "images")
            )
        } catch (e: IOException) {
            // Only IOException is caught here. The failure is wrapped and logged, and the caller
            // sees null.
            TemporaryImageFileNotCreatedException(e).also { Logger2.error(it) }
            null
        }
    }
}
