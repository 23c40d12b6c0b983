/*
 * Removes the background from one image with ML Kit subject segmentation and saves the foreground
 * that remains. invoke creates a segmenter that returns a foreground bitmap, loads the image
 * through the content resolver, uprights it by its EXIF orientation, and hands it to the
 * segmenter. The Task listeners complete a CompletableDeferred, so the suspend function can await
 * the result. Segmenter setup and segmentation failures are logged and yield null, while
 * image-loading exceptions propagate to the caller. The segmenter is closed on every path once it
 * exists, and the foreground is saved through the use case's SaveImageToFileUseCase.
 */
package net.solbeno.glaad.features.image.background.usecase

import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import com.google.android.gms.common.internal.GmsLogger
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentation
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentationResult
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions
import kotlinx.coroutines.CompletableDeferred
import java.io.FileNotFoundException
import java.io.IOException
import logging.Logger2

class RemoveImageBackgroundCoroutine(
  private val useCase: RemoveImageBackgroundUseCase,
  private val imageUri: Uri,
){
  suspend operator fun invoke(): Uri? {
    val segmenter =
      try {
        val optionsBuilder = SubjectSegmenterOptions.Builder()
        // The success listener below requires result.foregroundBitmap to be non-null.
        optionsBuilder.enableForegroundBitmap()
        SubjectSegmentation.getClient(optionsBuilder.build())
      } catch (e: Exception) {
        Logger2.instance.error(
          RemoveImageBackgroundUseCase.ImageBackgroundNotRemovedException(
            RuntimeException("Failed to initialize Segmenter", e)
          )
        )
        // Returns before the try/finally, so this path has no segmenter to close.
        return null
      }
    try {
    // Completed by the Task's success or failure listener; null marks a segmentation failure.
    val bitmapResult = CompletableDeferred<Bitmap?>()
    val imageUri1 = imageUri
    val  context1 = useCase.context
    Preconditions.checkNotNull(context1, "Please provide a valid Context")
    Preconditions.checkNotNull(imageUri1, "Please provide a valid imageUri")
    val startTime = SystemClock.elapsedRealtime()
    val contentResolver = context1.contentResolver
    val logger = GmsLogger("MLKitImageUtils", "")
    val bitmap =
      try {
        var loaded =
          MediaStore.Images.Media.getBitmap(contentResolver, imageUri1)
            ?: throw IOException("The image Uri could not be resolved.")
        // 0 matches none of the handled EXIF values below, so an image with no readable EXIF data
        // is left as loaded.
        var orientation = 0
        // EXIF data is read only for content and file URIs, which openInputStream can open.
        if ("content" == imageUri1.scheme || "file" == imageUri1.scheme) {
          var exif: ExifInterface? = null
          try {
            // use closes the stream after ExifInterface has parsed it; a null stream leaves exif
            // null and the orientation at 0.
            contentResolver.openInputStream(imageUri1)?.use { stream -> exif = ExifInterface(stream) }
          } catch (e: IOException) {
            logger.e(
              "MLKitImageUtils",
              "failed to open file to read rotation meta data: $imageUri1",
              e,
            )
          }
          // A missing tag defaults to ORIENTATION_NORMAL, which falls to the else branch, so no
          // transform is applied.
          exif?.let { orientation = it.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) }
        }
        // Turns the EXIF orientation value into the transform that uprights the bitmap
        val matrix = Matrix()
        val width = loaded.width
        val height = loaded.height
        val rotation =
          when (orientation) {
            2 -> Matrix().apply { postScale(-1.0f, 1.0f) }
            3 -> matrix.apply { postRotate(180.0f) }
            4 -> matrix.apply { postScale(1.0f, -1.0f) }
            // Orientation 5 (transpose) rotates 90 degrees and then mirrors; postScale applies
            // after the rotation, so the order of these calls matters.
            5 ->
              matrix.apply {
                postRotate(90.0f)
                postScale(-1.0f, 1.0f)
              }
            6 -> matrix.apply { postRotate(90.0f) }
            7 ->
              matrix.apply {
                postRotate(-90.0f)
                postScale(-1.0f, 1.0f)
              }
            8 -> matrix.apply { postRotate(-90.0f) }
            else -> null
          }
        if (rotation != null) {
          // With filter set to true the transformed pixels are smoothed; a 90-degree rotation
          // swaps the dimensions, so a 4000x3000 bitmap becomes 3000x4000.
          val rotated = Bitmap.createBitmap(loaded, 0, 0, width, height, rotation, true)
          // createBitmap can return the source itself for an identity transform, so the source is
          // recycled only when a new bitmap was made.
          if (loaded !== rotated) {
            loaded.recycle()
            loaded = rotated
          }
        }
        loaded
      } catch (e: FileNotFoundException) {
        logger.e("MLKitImageUtils", "Could not open file: $imageUri1", e)
        // Rethrown after logging, so a missing file escapes invoke instead of returning null; the
        // finally block still closes the segmenter.
        throw e
      }
    // fromBitmap records ML Kit's own load statistics, as the loading above did with startTime.
    val inputImage = InputImage.fromBitmap(bitmap, 0)
    // Rejects closed segmenters and images smaller than 32 pixels before queuing the work
    val task: Task<SubjectSegmentationResult> = segmenter.process(inputImage)
    // Listeners added without an executor run on the main thread; completing the deferred resumes
    // the awaiting coroutine on its own dispatcher.
    task
      .addOnSuccessListener { result -> bitmapResult.complete(requireNotNull(result.foregroundBitmap)) }
      .addOnFailureListener { e ->
        Logger2.instance.error(RemoveImageBackgroundUseCase.ImageBackgroundNotRemovedException(e))
        // Completing with null, not an exception, makes invoke return null for segmentation
        // failures.
        bitmapResult.complete(null)
      }
    val foreground = bitmapResult.await() ?: return null
    val uri = useCase.saveImageToFile.saveToFile(foreground)
    // Recycled only after saveToFile has returned, so saving reads valid pixels.
    foreground.recycle()
    return uri
    } finally {
      // Runs after loading errors, segmentation failures, success, and cancellation while
      // awaiting.
      segmenter.close()
    }
  }
}
