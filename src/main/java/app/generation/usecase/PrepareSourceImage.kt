/*
 * Shrinks a bitmap to fit inside 512 by 768 without ever enlarging it. It writes the result as a
 * lossless PNG temp file in the "images" directory through TempFileCreator and returns that file.
 * The input bitmap stays owned by the caller.
 */
package app.generation.usecase

import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.scale
import app.tempfiles.TempFileCreator
import java.io.File
import kotlin.math.roundToInt

class PrepareSourceImage(
    context: Context,
    private val filesManager: TempFileCreator,
) {

    fun saveScaledImage(bitmap: Bitmap, fileNameWithoutExtension: String): File {
        val scaleWidth = 512f / bitmap.width
        val scaleHeight = 768f / bitmap.height

        // Example: a 1024x1024 image gives scales 0.5 and 0.75, so 0.5 and a 512x512 result. A
        // 300x400 image stays at scale 1.
        val scale: Float = minOf(scaleWidth, scaleHeight, 1f)

        val scaledWidth: Int = (bitmap.width * scale).roundToInt()
        val scaledHeight: Int = (bitmap.height * scale).roundToInt()

        val scaledBitmap: Bitmap = bitmap.scale(
            width = scaledWidth,
            height = scaledHeight,
        )


        val sourceFile: File = filesManager.createTempFile(
            prefix = fileNameWithoutExtension,
            suffix = ".png",
            dirName = "images",
        )

        sourceFile.outputStream().use { outputStream ->
            scaledBitmap.compress(
                Bitmap.CompressFormat.PNG,
                100,
                outputStream,
            )
        }

        // With no size change, scale may return the same instance. That instance is not recycled
        // here because the caller still recycles it.
        if (scaledBitmap != bitmap) {
            scaledBitmap.recycle()
        }

        return sourceFile
    }
}
