/*
 * Copies an image file into the shared Pictures collection on the I/O dispatcher from
 * AppDependencies. Each branch of the version check yields an output stream paired with an
 * optional absolute path. The byte copy is shared by both branches, and only a non-null path leads
 * to a media-scanner call.
 */
package app.mediastore

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.di.AppDependencies
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class MediaStoreHelper(
    private val context: Context,
    private val dispatchers: AppDependencies,
) : MediaStoreStore {

    /**
     * The source bytes are copied unchanged but always labelled image/png. displayName reaches
     * only the MediaStore row, while the legacy branch names the file after file.name.
     */
    override suspend fun saveImage(file: File, displayName: String) {
        withContext<Unit>(dispatchers.ioDispatcher) {
            // These labels let the nested blocks reach the Pictures directory name as this@picture
            // and the images content URI as this@content.
            with(Environment.DIRECTORY_PICTURES) picture@{
                with(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) content@{
                    // Before Android 10 the image is written straight into the public directory
                    // and then handed to the media scanner; later versions go through MediaStore.
                    val (outputStream: OutputStream, absolutePath: String?) =
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            with(context) {
                                // FileOutputStream truncates any existing file of the same name in
                                // that directory.
                                val path = Environment.getExternalStoragePublicDirectory(this@picture).toString()
                                val image = File(path, file.name)
                                with(FileOutputStream(image)) stream@{
                                    return@stream this@stream to image.absolutePath
                                }
                            }
                        } else {
                            val values = ContentValues().apply {
                                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                                put(MediaStore.Images.Media.TITLE, displayName)
                                put(MediaStore.Images.Media.MIME_TYPE, IMAGE_PNG)
                                // RELATIVE_PATH places the new entry in the Pictures folder of
                                // shared storage.
                                put(MediaStore.Images.Media.RELATIVE_PATH, this@picture)
                            }
                            with(context) {
                                with(contentResolver) resolver@{
                                    // If insert or openOutputStream returns null, error aborts the
                                    // save with IllegalStateException.
                                    val uri: Uri = insert(this@content, values) ?: error("Unable to retrieve uri")
                                    val stream: OutputStream = openOutputStream(uri)
                                        ?: error("Unable to open output stream for $uri")
                                    // No path is returned, so the scanner step below is skipped
                                    // for MediaStore writes.
                                    return@resolver stream to null
                                }
                            }
                        }
                    // use closes both streams even when copyTo throws.
                    outputStream.use {
                        file.inputStream().use { input -> input.copyTo(it, bufferSize = DEFAULT_BUFFER_SIZE) }
                    }
                    absolutePath?.let { filePath ->
                        MediaScannerConnection.scanFile(
                            context,
                            arrayOf(filePath),
                            arrayOf(IMAGE_PNG),
                            null
                        )
                    }
                }
            }
        }
    }

    private companion object {
        private const val IMAGE_PNG = "image/png"
    }
}
