/*
 * Stores the intrinsic size of a successfully loaded image in the editor state's cropSize, which
 * BackgroundPreviewDrawLambda uses to shape the background rectangle. The start, cancel and error
 * callbacks do nothing, so a failed load leaves cropSize unchanged.
 */
package app.background

import androidx.compose.ui.unit.IntSize
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

internal class CropImageLoadListener(
    private val state: BackgroundEditorState,
) : ImageRequest.Listener {
    override fun onStart(request: ImageRequest) {
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        val drawable = result.drawable
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        state.cropSize = IntSize(width, height)
    }

    override fun onCancel(request: ImageRequest) {
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
    }
}
