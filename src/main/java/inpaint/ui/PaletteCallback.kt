/*
 * Coil listener that, once an image loads, records its aspect ratio on the state holder, marks
 * palette generation as running and starts asynchronous palette extraction whose result goes to a
 * ContrastColorListener; start, error and cancel are ignored.
 */
package inpaint.ui

import android.graphics.drawable.BitmapDrawable
import androidx.palette.graphics.Palette
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import imagecolors.ContrastColorListener
import app.ui.compose.aspectRatio

// Image request listener that extracts a palette from the loaded bitmap
internal class PaletteCallback(
    private val inPaintState: InPaintStateHolder,
) : ImageRequest.Listener {
    override fun onStart(request: ImageRequest) = Unit

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        // Any drawable other than a BitmapDrawable throws, since Palette.Builder needs a Bitmap.
        val bitmap = when (val drawable = result.drawable) {
            is BitmapDrawable -> drawable.bitmap
            else -> error("Unexpected drawable type ${drawable.javaClass}")
        }
        inPaintState.isPaletteLoading.value = true
        inPaintState.inscribedContentStateHolder.contentSize.floatValue = bitmap.aspectRatio()
        Palette.Builder(bitmap).generate(ContrastColorListener(inPaintState))
    }

    override fun onError(request: ImageRequest, result: ErrorResult) = Unit

    override fun onCancel(request: ImageRequest) = Unit
}
