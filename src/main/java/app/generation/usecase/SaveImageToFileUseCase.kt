/*
 * Writes a bitmap as a PNG into a freshly created temporary image uri through the content
 * resolver, with the write done on the IO dispatcher. A null uri from the creator ends the call
 * before any write.
 */
package app.generation.usecase

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.di.AppDependencies as AppCoroutineDispatchers
import app.logging.Logger
import kotlinx.coroutines.withContext
import net.solbeno.glaad.features.image.common.usecase.CreateTemporaryImageFileUseCase

class SaveImageToFileUseCase(
    private val context: Context,
    private val getTemporaryFileUri: CreateTemporaryImageFileUseCase,
    private val dispatchers: AppCoroutineDispatchers,
) {

    // Returns the temporary file's uri, or null if none could be created; write failures are only logged.
    suspend fun saveToFile(bitmap: Bitmap): Uri? {
        val temporaryUri = getTemporaryFileUri.createTemporaryImageUri() ?: return null
        withContext(dispatchers.ioDispatcher) {
            try {
                // A null stream skips the write silently, and `use` closes the stream even if
                // compress throws.
                context.contentResolver.openOutputStream(temporaryUri)?.use { stream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                }
            } catch (e: Exception) {
                Logger.log(e, "Failed to save bitmap to a file")
            }
        }
        return temporaryUri
    }
}
