package sticker.editor

import app.stickers.state.StickersStateHolder

class ClickColorFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    override fun invoke() {
        // showColorPicker is set only when no sticker is being edited.
        if (!stateHolder.editingStateHolder.hasSelectedSticker()) {
            stateHolder.showColorPicker.value = true
        }
    }
}
