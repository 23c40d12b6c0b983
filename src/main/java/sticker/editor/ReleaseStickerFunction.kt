/*
 * Ends a drag by committing the last dragged position. It clears the drag state, finds the sticker
 * by id and performs an UpdateSticker to a copy at that position.
 */
package sticker.editor

import app.stickers.state.StickersStateHolder
import editor.sticker.StickerAction

internal class ReleaseStickerFunction(private val receiver: StickersStateHolder) :
    Function0<Unit> {
    override fun invoke() {
        val info = receiver.draggedSticker.value ?: return
        // The drag is cleared before the lookup, so a sticker that is no longer found still ends
        // the drag.
        receiver.draggedSticker.value = null
        // Get current sticker, if it exists
        val current = receiver.getStickerById(info.id) ?: return
        // Perform an update action
        val updateAction = StickerAction.UpdateSticker(
            oldSticker = current,
            updatedSticker = current.copy(position = info.position)
        )
        receiver.performAction(updateAction)
    }
}
