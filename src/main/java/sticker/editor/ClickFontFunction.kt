package sticker.editor

import app.stickers.state.StickersStateHolder

class ClickFontFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    override fun invoke() {
        // showFontSheet is set only when no sticker is being edited.
        if (!stateHolder.editingStateHolder.hasSelectedSticker()) {
            stateHolder.showFontSheet.value = true
        }
    }
}
