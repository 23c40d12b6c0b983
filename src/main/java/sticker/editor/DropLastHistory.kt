/*
 * History step for undo: lowers nextActionIndex by one and leaves the actions list as it is.
 */
package sticker.editor

import editor.sticker.StickerEditingHistory

internal object DropLastHistory : Function1<StickerEditingHistory, StickerEditingHistory> {
    override fun invoke(history: StickerEditingHistory) =
        history.copy(nextActionIndex = history.nextActionIndex - 1)
}
