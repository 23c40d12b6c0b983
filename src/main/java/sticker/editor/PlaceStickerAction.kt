/*
 * Records a drag in progress. Given a new position, it marks this sticker as the dragged one and
 * publishes its id with that position; ReleaseStickerFunction later commits it as an update.
 */
package sticker.editor

import app.sticker.StickerPosition
import app.stickers.state.StickersStateHolder
import editor.sticker.TextStickerEntry

internal class PlaceStickerAction(
    private val editor: StickersStateHolder,
    private val sticker: TextStickerEntry,
) : (StickerPosition) -> Unit {
    override fun invoke(position: StickerPosition) {
        val sticker = sticker
        val stickerId = sticker.id
        editor.draggedStickerId.longValue = stickerId

        val dragInfo = StickersStateHolder.DraggedStickerInfo(stickerId, position)
        editor.draggedSticker.value = dragInfo
    }
}
