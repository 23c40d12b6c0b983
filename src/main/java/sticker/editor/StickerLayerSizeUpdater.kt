/*
 * Stores a measured size as width divided by height in the viewport ratio; 1080 by 1920 gives
 * 0.5625.
 */
package sticker.editor

import androidx.compose.ui.unit.IntSize
import app.stickers.state.StickersStateHolder

internal class StickerLayerSizeUpdater(
    private val editor: StickersStateHolder,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        editor.imageAspectRatioStateHolder.viewportRatio.floatValue =
            size.width.toFloat() / size.height
    }
}
