/*
 * Builds a single bitmap from layers. The bottom layer is either a solid fill or the earlier image
 * drawn through the canvas matrix, and the current drawing is placed on top of it.
 */
package app.draw

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.nativeCanvas

/** Renders the drawing into a new bitmap and passes it with the current paths to [DrawScreenState.submitResult]. */
internal class SubmitClickAction(
    private val drawScreenState: DrawScreenState,
) : () -> Unit {
    override fun invoke() {
        drawScreenState.apply {
            // The output bitmap and the fill rectangle both take their pixel size from this canvas
            // size.
            val sizePx = drawStateHolder.canvasSize.value

            val resultBitmap = ImageBitmap(sizePx.width, sizePx.height)
            val canvas = Canvas(resultBitmap)
            val rect =
                Rect(
                    offset = Offset.Zero,
                    size = Size(
                        sizePx.width.toFloat(),
                        sizePx.height.toFloat(),
                    ),
                )
            // Without a previous bitmap, fill the canvas with a solid color
            drawStateHolder.previousBitmap ?: run {
                Paint().apply {
                    color = drawStateHolder.strokeColor
                    canvas.drawRect(
                        rect,
                        paint = this,
                    )
                }
            }
            // Draw previous bitmap at proper scale
            drawStateHolder.previousBitmap?.let { image: ImageBitmap ->
                val copy = image.asAndroidBitmap().copy(Bitmap.Config.ARGB_8888, false)
                // The value of canvasMatrix must be an android.graphics.Matrix for this cast to
                // succeed.
                canvas.nativeCanvas.drawBitmap(
                    copy,
                    drawStateHolder.canvasMatrix.value as Matrix,
                    null,
                )
                // Recycle the temporary copy
                copy.recycle()
            }

            // Draw current bitmap over previous bitmap
            drawStateHolder.bitmap?.let { image: ImageBitmap ->
                canvas.apply {
                    // This is drawn after the background so the strokes stay on top. It is placed
                    // at Offset.Zero with no scaling.
                    drawImage(
                        image,
                        Offset.Zero,
                        Paint(),
                    )
                }
            }

            // This is an Android Bitmap view of the same pixels that were drawn into resultBitmap
            // above.
            val bitmap: Bitmap = resultBitmap.asAndroidBitmap()
            // The paths are snapshotted here, after rendering, so they match the moment of submit.
            submitResult(
                bitmap,
                drawStateHolder.snapshot(),
            )
        }
    }
}
