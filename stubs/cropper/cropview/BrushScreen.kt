// Stand-in for the image-cropper library's cropper composable (not served on Maven Central).
// Shows the image fitted, with a crop rectangle of the given aspect ratio (the largest one that fits,
// centred) that can be dragged over it; when isCropping turns true the image under the rectangle is cut
// out and handed to onDone. The stand-in neither resizes the rectangle by its handles nor zooms.
package cropview

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import crop.CropProperties
import kotlin.math.min
import kotlin.math.roundToInt

@Composable
fun BrushScreen(
    modifier: Modifier = Modifier,
    source: ImageBitmap,
    contentDescription: String?,
    cropProperties: CropProperties,
    isCropping: Boolean,
    onCropStart: () -> Unit,
    onDone: (ImageBitmap) -> Unit,
) {
    val ratio = cropProperties.aspectRatio.value
    // the crop rectangle in the image's pixels
    var area by remember(source, ratio) { mutableStateOf(largestCentred(source.width, source.height, ratio)) }
    LaunchedEffect(isCropping) {
        if (isCropping) {
            onCropStart()
            val r = area
            val x = r.left.roundToInt().coerceIn(0, source.width - 1)
            val y = r.top.roundToInt().coerceIn(0, source.height - 1)
            val w = r.width.roundToInt().coerceIn(1, source.width - x)
            val h = r.height.roundToInt().coerceIn(1, source.height - y)
            onDone(Bitmap.createBitmap(source.asAndroidBitmap(), x, y, w, h).asImageBitmap())
        }
    }
    BoxWithConstraints(modifier.semantics { contentDescription?.let { this.contentDescription = it } }) {
        val density = LocalDensity.current
        val boxW = with(density) { maxWidth.toPx() }
        val boxH = with(density) { maxHeight.toPx() }
        val scale = min(boxW / source.width, boxH / source.height)
        val origin = Offset((boxW - source.width * scale) / 2, (boxH - source.height * scale) / 2)
        Canvas(
            Modifier.fillMaxSize().pointerInput(source, ratio, scale) {
                detectDragGestures { change, drag ->
                    change.consume()
                    val r = area
                    val dx = (drag.x / scale).coerceIn(-r.left, source.width - r.right)
                    val dy = (drag.y / scale).coerceIn(-r.top, source.height - r.bottom)
                    area = r.translate(dx, dy)
                }
            },
        ) {
            drawImage(
                source,
                dstOffset = IntOffset(origin.x.roundToInt(), origin.y.roundToInt()),
                dstSize = IntSize((source.width * scale).roundToInt(), (source.height * scale).roundToInt()),
            )
            val topLeft = origin + area.topLeft * scale
            val size = area.size * scale
            // the part outside the crop area is dimmed by the overlay ratio
            val dim = Color.Black.copy(alpha = cropProperties.overlayRatio.coerceIn(0f, 1f) * 0.6f)
            drawRect(dim, Offset.Zero, Size(this.size.width, topLeft.y))
            drawRect(dim, Offset(0f, topLeft.y + size.height), Size(this.size.width, this.size.height - topLeft.y - size.height))
            drawRect(dim, Offset(0f, topLeft.y), Size(topLeft.x, size.height))
            drawRect(dim, Offset(topLeft.x + size.width, topLeft.y), Size(this.size.width - topLeft.x - size.width, size.height))
            drawRect(Color.White, topLeft, size, style = Stroke(width = 2f))
        }
    }
}

/** The largest rectangle of width/height [ratio] inside a [width] x [height] image, centred. */
private fun largestCentred(width: Int, height: Int, ratio: Float): Rect {
    val w: Float
    val h: Float
    if (width.toFloat() / height > ratio) {
        h = height.toFloat(); w = h * ratio
    } else {
        w = width.toFloat(); h = w / ratio
    }
    return Rect(Offset((width - w) / 2, (height - h) / 2), Size(w, h))
}
