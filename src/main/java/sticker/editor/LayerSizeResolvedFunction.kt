package sticker.editor

import androidx.compose.ui.unit.IntSize
import app.stickers.state.StickersStateHolder

internal class LayerSizeResolvedFunction(
    private val receiver: StickersStateHolder
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        // The whole packed size, width and height together, is stored as one value.
        receiver.nextStickerId = size.packedValue
    }
}
