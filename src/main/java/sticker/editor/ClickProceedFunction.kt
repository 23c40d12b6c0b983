/*
 * Saves the sticker being edited into the sticker list as an add or update action, then clears the
 * selection.
 */
package sticker.editor

import app.stickers.state.StickersStateHolder
import editor.sticker.StickerAction
import editor.sticker.StickerZ

class ClickProceedFunction(private val stateHolder: StickersStateHolder) : () -> Unit {
    override fun invoke() {
        val textSticker = stateHolder.editingStateHolder.getSelectedSticker()
        if (textSticker != null) {
            val stickers: StickerAction =
                when (val stickerById =
                    stateHolder.getStickerById(textSticker.id)) {
                    // No stored sticker has this id, so it is added with a StickerZ of true and
                    // the current foreground sticker count. For example, 3 foreground stickers
                    // give 3.
                    null -> {
                        StickerAction.AddSticker(
                            textSticker, StickerZ(
                                true,
                                stateHolder.getLayerState().foregroundLayer.stickers.size
                            )
                        )
                    }

                    else -> {
                        // The id already exists, so the stored version is replaced by the edited
                        // one.
                        StickerAction.UpdateSticker(stickerById, textSticker)
                    }
                }
            stateHolder.performAction(stickers)
        }
        // This runs on both paths, so the selection is cleared even when nothing was selected.
        stateHolder.selectSticker(null)
    }
}
