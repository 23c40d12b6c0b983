/*
 * Draw-with-content callback that works while the editing mode is a DrawingLayerStickers layer. It
 * renders the content into that layer's offscreen canvas instead of the screen, completes the
 * matching deferred with the layer bitmap, and moves the mode on. An instance built with
 * foreground false captures only in the background phase, and one built with true captures only in
 * the foreground phase. The order is background capture, then a new DrawingLayerStickers with a
 * fresh bitmap for the foreground, then Saving. In any other mode the content is drawn normally.
 */
package sticker.editor

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import app.stickers.state.StickersStateHolder
import kotlin.NoWhenBranchMatchedException

internal class DrawForegroundBitmap(private val viewModel: StickersStateHolder, private val foreground: Boolean) : Function1<ContentDrawScope, Unit> {
    override fun invoke(drawWithContent: ContentDrawScope) { // $this$drawWithContent
        // The canvas is non-null only when the mode is a drawing layer whose phase matches this
        // instance's foreground flag.
        val canvas: Canvas? = if (!foreground) {
            (viewModel.editingMode.value as? StickersStateHolder.StickersLayer.DrawingLayerStickers)?.takeIf { !it.isDrawingForegroundLayer }?.canvas
        } else if (!foreground) {
            throw NoWhenBranchMatchedException()
        } else {
            (viewModel.editingMode.value as? StickersStateHolder.StickersLayer.DrawingLayerStickers)?.takeIf { it.isDrawingForegroundLayer }?.canvas
        }

        if (canvas != null) {
            // Draw the content into the current layer's bitmap instead of the screen
            drawWithContent.drawContext.canvas = androidx.compose.ui.graphics.Canvas(canvas)
            drawWithContent.drawContent()
            val editingMode = viewModel.editingMode.value
            val drawingLayerStickers = editingMode as? StickersStateHolder.StickersLayer.DrawingLayerStickers
            if (drawingLayerStickers != null) {
                val dgoForeground = drawingLayerStickers.foregroundBitmapDeferred
                val bitmap = drawingLayerStickers.bitmap
                val isDrawingForegroundLayer = drawingLayerStickers.isDrawingForegroundLayer
                if (!isDrawingForegroundLayer) {
                    // The background phase needs a background deferred; if it is null,
                    // requireNotNull throws IllegalArgumentException.
                    val deferredDg = requireNotNull(drawingLayerStickers.backgroundBitmapDeferred)
                    deferredDg.complete(bitmap)
                } else {
                    dgoForeground.complete(bitmap)
                }
                viewModel.editingMode.value =
                    if (!isDrawingForegroundLayer) {
                        // Fresh ARGB_8888 bitmap for the foreground pass, sized from
                        // viewModel.nextStickerId's width and height. Both deferreds carry over to
                        // the new layer.
                        val bitmap2 = Bitmap.createBitmap(
                            viewModel.nextStickerId.width,
                            viewModel.nextStickerId.height,
                            Bitmap.Config.ARGB_8888
                        )
                        StickersStateHolder.StickersLayer.DrawingLayerStickers(
                            backgroundBitmapDeferred = drawingLayerStickers.backgroundBitmapDeferred,
                            foregroundBitmapDeferred = dgoForeground,
                            isDrawingForegroundLayer = true,
                            bitmap = bitmap2,
                            canvas = Canvas(bitmap2)
                        )
                    } else if (isDrawingForegroundLayer) {
                        StickersStateHolder.StickersLayer.Saving
                    } else {
                        throw NoWhenBranchMatchedException()
                    }
            }
            return
        } else {
            drawWithContent.drawContent()
            return
        }
    }
}
