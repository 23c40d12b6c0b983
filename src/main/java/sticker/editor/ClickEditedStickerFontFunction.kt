package sticker.editor

import app.stickers.state.StickersStateHolder

class ClickEditedStickerFontFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    override fun invoke() {
        // Sets showFontSheet unconditionally, unlike ClickFontFunction's check for an edited sticker.
        stateHolder.showFontSheet.value = true
    }
}
