/*
 * Updates the text alignment of the dragged sticker and records the change through performAction,
 * but only when no sticker is open for editing.
 */
package sticker.editor

import app.stickers.state.StickersStateHolder
import editor.sticker.StickerAction

class ClickAlignFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    override fun invoke() {
        if (!stateHolder.editingStateHolder.hasSelectedSticker()) {
            // If draggedStickerId matches no sticker, getStickerById returns null and the click
            // does nothing.
            val stickerById = stateHolder.getStickerById(stateHolder.draggedStickerId.value)
            if (stickerById != null) {
                val textStyle =
                    StickersStateHolder.resolveTextAlign(stickerById.info.textStyle)
                val info = stickerById.info.copy(textStyle = textStyle)
                val updatedSticker = stickerById.copy(info = info)
                // UpdateSticker gets both the stored sticker and its updated copy.
                stateHolder.performAction(
                    StickerAction.UpdateSticker(
                        stickerById,
                        updatedSticker
                    )
                )
            }
        }
    }
}
