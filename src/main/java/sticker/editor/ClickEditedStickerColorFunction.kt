package sticker.editor

import app.stickers.state.StickersStateHolder

class ClickEditedStickerColorFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    override fun invoke() {
        // Unlike ClickColorFunction, sets isSaving even while a sticker is being edited.
        stateHolder.isSaving.value = true
    }
}
