package sticker.editor

import androidx.compose.ui.unit.IntSize
import imageloading.LoadRequest
import imageloading.LoadSuccess

internal class DrawableSizeListener(
    private val onSizeResolved: (IntSize) -> Unit,
) : LoadRequest.Listener {
    /**
     * Error, cancel and start deliver no size, so the callback fires only on success.
     */
    override fun onError() = Unit

    override fun onSuccess(result: LoadSuccess) {
        val drawable = result.drawable
        // Drawables without an intrinsic size report -1, and that value is passed on unchanged.
        val size = IntSize(drawable.intrinsicWidth, drawable.intrinsicHeight)
        onSizeResolved(size)
    }

    override fun onCancel() = Unit
    override fun onStart() = Unit
}
