package inpaint.ui

import android.graphics.drawable.BitmapDrawable
import androidx.palette.graphics.Palette
import callbacks.CallbackAdapter
import app.ui.compose.aspectRatio

// Image request listener that extracts a palette from the loaded bitmap
private class PaletteCallback(
    private val inPaintState: InPaintStateHolder,
) : p.h_2.b_2 {
    override fun onStart() = Unit

    override fun b(result: p.p_2) {
        // Only BitmapDrawable results are handled; any other drawable throws
        // IllegalStateException.
        val bitmap = when (val drawable = result.a) {
            is BitmapDrawable -> drawable.bitmap
            else -> error("Unexpected drawable type ${drawable.javaClass}")
        }
        // Loading is flagged before generation starts, since the palette is delivered
        // asynchronously.
        inPaintState.isPaletteLoading.value = true
        inPaintState.inscribedContentStateHolder.contentSize = bitmap.aspectRatio()
        Palette.Builder(bitmap).generate(CallbackAdapter(inPaintState, 20))
    }

    override fun a() = Unit

    override fun onCancel() = Unit
}
