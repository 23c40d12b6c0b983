/*
 * Applies an InfoTitleMapper, built from the state holder, to the sticker being edited through
 * updateSelectedSticker.
 */
package sticker.editor

import app.stickers.state.InfoTitleMapper
import app.stickers.state.StickersStateHolder

class ClickEditedStickerAlignFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    override fun invoke() {
        stateHolder.editingStateHolder.updateSelectedSticker(
            InfoTitleMapper(stateHolder)
        )
    }
}
