/*
 * Coil request listener that passes a loaded drawable's intrinsic width and height, as an IntSize,
 * to the callback; error, cancel and start events are ignored.
 */
package sticker.editor

import androidx.compose.ui.unit.IntSize
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

internal class DrawableSizeListener(
    private val onSizeResolved: (IntSize) -> Unit,
) : ImageRequest.Listener {
    override fun onError(request: ImageRequest, result: ErrorResult) = Unit

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        val drawable = result.drawable
        // A drawable with no fixed size reports -1 here, and that value is passed on unchanged.
        val size = IntSize(drawable.intrinsicWidth, drawable.intrinsicHeight)
        onSizeResolved(size)
    }

    override fun onCancel(request: ImageRequest) = Unit
    override fun onStart(request: ImageRequest) = Unit
}
