/*
 * Closes the font sheet and commits any pending font style. If selectedFontStyle holds a value
 * whose sticker exists, performAction gets an UpdateSticker from the old sticker to a copy with
 * that text style, and the pending value is then cleared.
 */
package sticker.editor

import app.stickers.state.StickersStateHolder
import editor.sticker.StickerAction

internal class DismissFontPickerRef(private val holder: StickersStateHolder) : Function0<Unit> {
    override fun invoke() {

        holder.showFontSheet.value = false

        val btmDraggedSticker = holder.selectedFontStyle
        val draggedSticker = btmDraggedSticker.value
        if (draggedSticker != null) {
            val sticker = holder.getStickerById(draggedSticker.id)
            // An id that matches no sticker commits nothing and leaves the pending style set.
            if (sticker != null) {
                val styledInfo = sticker.info.copy(
                    textStyle = draggedSticker.textStyle
                )
                val action = StickerAction.UpdateSticker(
                    oldSticker = sticker,
                    updatedSticker = sticker.copy(info = styledInfo)
                )
                holder.performAction(action)
                btmDraggedSticker.value = null
            }
        } else {
            btmDraggedSticker.value = null
        }
    }
}
