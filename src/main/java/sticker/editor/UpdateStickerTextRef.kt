/*
 * Text-change callback that writes the new string into the selected sticker by passing an
 * InfoTextMapper to updateSelectedSticker.
 */
package sticker.editor

import app.stickers.state.InfoTextMapper
import app.stickers.state.StickersStateHolder

internal class UpdateStickerTextRef(private val holder: StickersStateHolder) : Function1<String, Unit> {
    override fun invoke(newText: String) {
        holder.editingStateHolder.updateSelectedSticker(
            transform = InfoTextMapper(newText)
        )
    }
}
