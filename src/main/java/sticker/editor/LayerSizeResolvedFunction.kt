/*
 * Writes a resolved layer size into the state holder's nextStickerId property.
 */
package sticker.editor

import androidx.compose.ui.unit.IntSize
import app.stickers.state.StickersStateHolder

internal class LayerSizeResolvedFunction(
    private val receiver: StickersStateHolder
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        receiver.nextStickerId = size
    }
}
