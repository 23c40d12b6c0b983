package sticker.editor

import app.sticker.StickerPosition
import app.stickers.state.StickersStateHolder
import editor.sticker.TextStickerEntry

internal class StickerColorProvider(private val editor: StickersStateHolder, private val sticker: TextStickerEntry) :
    () -> StickerPosition {
    override fun invoke(): StickerPosition {
        val id = sticker.id
        val selected = editor.draggedSticker.value

        // If the user is editing this sticker, use its live position
        if (selected?.id == id) {
            return selected.position
        }

        // Otherwise find the sticker by ID in layers
        val match = editor.getStickerById(id)

        // When the id is in no layer, a fixed default position is returned instead of null.
        return match?.position ?: StickerPosition(0f, 0f, 0f, 1f)
    }
}
