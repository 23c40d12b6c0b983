package sticker.editor

import app.stickers.state.StickersStateHolder

class ClickEditedStickerColorFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    override fun invoke() {
        // Unlike ClickColorFunction, sets showColorPicker even while a sticker is being edited.
        stateHolder.showColorPicker.value = true
    }
}
