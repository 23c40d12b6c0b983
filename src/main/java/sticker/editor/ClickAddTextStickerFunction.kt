/*
 * Selects a new default sticker, but only when no sticker is already selected for editing.
 */
package sticker.editor

import app.stickers.state.StickersStateHolder

class ClickAddTextStickerFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    override fun invoke() {
        if (!stateHolder.editingStateHolder.hasSelectedSticker()) {
            stateHolder.selectSticker(stateHolder.createDefaultSticker())
        }
    }
}
