package app.background

import androidx.compose.ui.unit.IntSize

/**
 * Records the loaded image's intrinsic size so the preview can fit the background to it.
 */
internal class CropImageLoadListener(
    private val state: BackgroundEditorState,
) : p.h_2.b_2 {
    override fun onStart() {
    }

    override fun b(result: p.p_2) {
        val drawable = result.a
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        // cropSize is a plain field, so setting it does not trigger recomposition by itself.
        state.cropSize = IntSize(width, height)
    }

    override fun onCancel() {
    }

    override fun a() {
    }
}
