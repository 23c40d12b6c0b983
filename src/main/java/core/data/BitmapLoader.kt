/*
 * Decodes a content Uri into a bitmap and by default turns it upright using the image's EXIF
 * orientation. Decoding and EXIF reading open the content separately: a stream for pixels and a
 * file descriptor for metadata. If the descriptor cannot be opened, the decoded bitmap is returned
 * unrotated. For 90, 180 or 270 degree tags, rotateBitmap builds a rotated copy and the decoded
 * original is recycled. Any other tag, including mirror flips, returns the bitmap unchanged.
 */
package core.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface

fun Uri.loadBitmap(context: Context, rotateByExif: Boolean = true, mutable: Boolean = false): Bitmap? =
    context.contentResolver.openInputStream(this).use { inputStream ->
        BitmapFactory.decodeStream(inputStream, null, if (mutable) BitmapFactory.Options().apply { inMutable = true } else null)
    }?.let {
        if (!rotateByExif) return@let it
        val exif = context.contentResolver.openFileDescriptor(this, "r")?.use { parcelFileDescriptor ->
            ExifInterface(parcelFileDescriptor.fileDescriptor)
        } ?: return@let it
        when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(it, degree = 90f).also { _ ->
                it.recycle()
            }

            ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(it, degree = 180f).also { _ ->
                it.recycle()
            }

            ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(it, degree = 270f).also { _ ->
                it.recycle()
            }

            else -> it
        }
    }


fun rotateBitmap(src: Bitmap, degree: Float): Bitmap {
    val w = src.width
    val h = src.height
    val matrix = Matrix().apply {
        setRotate(degree, 0f, 0f)
    }
    // createBitmap fits the output to the rotated bounds, so a 400×300 source rotated 90 degrees
    // yields 300×400, despite the pivot at the origin.
    return Bitmap.createBitmap(src, 0, 0, w, h, matrix, false)
}
