/*
 * Downloads a prompt image into internal storage, wraps it in a FileProvider uri and opens the
 * system share chooser for it. The download runs on the IO dispatcher and the launch on the main
 * dispatcher. An IOException or a null download result skips sharing without any message.
 */
package app.image

import ai.PromptImage2
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.di.AppDependencies
import kotlinx.coroutines.withContext
import java.io.IOException
import net.solbeno.glaad.R
import net.solbeno.glaad.features.image.common.usecase.DownloadImageToInternalStorageUseCase

class ShareImageUseCase(
    private val context: Context,
    private val downloadImageInternally: DownloadImageToInternalStorageUseCase,
    private val dispatchers: AppDependencies,
) {

    suspend operator fun invoke(
        image: PromptImage2,
    ) {
        val uri = try {
            withContext(dispatchers.ioDispatcher) {
                val authority = context.getString(R.string.fileprovider_authority)
                downloadImageInternally(
                    url = image.upscaledImageUrl ?: image.imageUrl,
                )?.let { f ->
                    FileProvider.getUriForFile(context, authority, f)
                }
            }
        } catch (e: IOException) {
            null
        }

        if (uri != null) {
            withContext(dispatchers.mainDispatcher) {
                ShareImageLauncher(uri).launch()
            }
        }
    }

    private inner class ShareImageLauncher(private val uri: Uri) {
        fun launch() {
            Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uri)
                // Lets the receiving app read the content uri without holding any storage
                // permission.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "image/*";
            }.run {
                // A null title makes the chooser use the system default title.
                Intent.createChooser(this, null)
            }.run {
                // Needed because the chooser is started from a context that may not be an
                // activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(this)
            }
        }
    }
}
