/*
 * Starts re-layering for the dragged sticker by setting a pending ChangeStickerZ with delta 0, or
 * null if no dragged sticker is found.
 */
package sticker.editor

import app.stickers.state.StickersStateHolder
import editor.sticker.StickerAction

class ReLayerClickFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    override fun invoke() {
        val stickerById = stateHolder.getStickerById(stateHolder.draggedStickerId.value)
        stateHolder.pendingStickerZChange.value = stickerById?.let { StickerAction.ChangeStickerZ(it.id, 0) }
    }
}
