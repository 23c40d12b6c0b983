/*
 * When the editor is in Editing mode, switches it to a DrawingLayerStickers state. That state
 * draws onto a new ARGB_8888 bitmap sized from nextStickerId's width and height. The function
 * always creates a deferred bitmap for the foreground, and creates a second one only when a
 * background layer exists. Both deferreds go to submitResult before editingMode is changed, so
 * that call receives them first.
 */
package sticker.editor

import android.graphics.Bitmap
import android.graphics.Canvas
import app.stickers.state.StickersStateHolder
import app.stickers.state.StickersStateHolder.StickersLayer
import kotlinx.coroutines.CompletableDeferred

class ClickCompleteFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    override fun invoke() {
        if (stateHolder.editingMode.value is StickersLayer.Editing) {
            val width: Int = stateHolder.nextStickerId.width
            val height = stateHolder.nextStickerId.height
            height.let {
                var yLength = width
                val bitmap = Bitmap.createBitmap(
                    yLength, height, Bitmap.Config.ARGB_8888
                )
                // Only wait for a background result when a background layer exists
                val completableDeferred2 = stateHolder.getLayerState()
                    .backgroundLayer?.let {
                        // Without a background layer this is null, and submitResult gets null in
                        // its place.
                        CompletableDeferred<Bitmap>()
                    }
                val completableDeferred = CompletableDeferred<Bitmap>()
                // This is true exactly when completableDeferred2 is null, because both check the
                // same backgroundLayer.
                val isDrawingForegroundLayer = stateHolder.getLayerState().backgroundLayer == null
                val canvas = Canvas(bitmap)
                val drawingLayerStickers = StickersLayer.DrawingLayerStickers(
                    completableDeferred2,
                    completableDeferred,
                    isDrawingForegroundLayer,
                    bitmap,
                    canvas
                )
                stateHolder.submitResult(
                    completableDeferred2,
                    completableDeferred
                )
                stateHolder.editingMode.value = drawingLayerStickers
            }
        }
    }
}
