/*
 * Applies a picked color to the sticker open for editing or, if there is none, to the dragged
 * sticker.
 */
package sticker.editor

import androidx.compose.ui.graphics.Color
import app.stickers.state.InfoColorMapper
import app.stickers.state.StickersStateHolder
import editor.sticker.StickerAction

class PickColorFunction(private val stateHolder: StickersStateHolder) : (Color) -> Unit {
    override fun invoke(color: Color) {
        if (stateHolder.editingStateHolder.hasSelectedSticker()) {
            // The edited sticker goes through updateSelectedSticker with an InfoColorMapper, not
            // through performAction.
            stateHolder.editingStateHolder.updateSelectedSticker(InfoColorMapper(color))
        } else {
            // If no dragged sticker is found, the color is ignored.
            val stickerById = stateHolder.getStickerById(stateHolder.draggedStickerId.value)
            if (stickerById != null) {
                // Only the text style's color changes; everything else is copied.
                val infoColor = stickerById.info.copy(textStyle = stickerById.info.textStyle.copy(color = color))
                stateHolder.performAction(StickerAction.UpdateSticker(stickerById, stickerById.copy(info = infoColor)))
            }
        }
    }
}
