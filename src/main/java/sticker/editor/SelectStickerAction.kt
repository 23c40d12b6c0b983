/*
 * Selects this sticker after looking it up again by id; if it is no longer present, nothing is
 * selected.
 */
package sticker.editor

import app.stickers.state.StickersStateHolder
import editor.sticker.TextStickerEntry

internal class SelectStickerAction(
    private val editor: StickersStateHolder,
    private val sticker: TextStickerEntry,
) : Function0<Unit> {
    override fun invoke() {
        val stickerId = sticker.id
        val stickerLocation =
            editor.getStickerById(stickerId) ?: return
        editor.selectSticker(stickerLocation)
    }
}
