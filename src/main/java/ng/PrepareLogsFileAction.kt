/*
 * Writes the current logcat buffer into a newly created temp file and returns a FileProvider
 * content Uri for sharing it, or null on failure.
 */
package ng

import android.net.Uri
import androidx.core.content.FileProvider
import logging.Logger
import net.solbeno.glaad.R

internal class PrepareLogsFileAction(
    private val dependencies: PrepareLogsFileDependencies
) {

    /**
     * Any Throwable from file creation, the logcat process or copying is caught, logged and turned
     * into null.
     */
    suspend operator fun invoke(): Uri? = try {
        val destination = FileProvider.getUriForFile(
            dependencies.context,
            dependencies.context.getString(R.string.fileprovider_authority),
            dependencies.filesManager.createTempFile(
                "wishcraft",
                ".log",
                "glaad",
            ),
        )
        // Dump the current logcat buffer into the shared file
        Runtime.getRuntime().exec(arrayOf("logcat", "-d")).inputStream.use { input ->
            dependencies.context.contentResolver.openOutputStream(destination).use { output ->
                input.copyTo(output!!, DEFAULT_BUFFER_SIZE * 16)
            }
        }
        // Returned only after both streams have been closed by use.
        destination
    } catch (t: Throwable) {
        Logger.error(t, "Failed to prepare logs file")
        null
    }
}
