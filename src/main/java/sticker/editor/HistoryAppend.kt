/*
 * Records a new action: entries at and after nextActionIndex are dropped, the action is appended,
 * and the index moves past it. For example, 5 actions at index 3 become 4 actions at index 4.
 */
package sticker.editor

import editor.sticker.StickerAction
import editor.sticker.StickerEditingHistory

internal class HistoryAppend(private val entry: StickerAction) : Function1<StickerEditingHistory, StickerEditingHistory> {
    override fun invoke(oldHistory: StickerEditingHistory): StickerEditingHistory {
        return oldHistory.copy(
            actions = oldHistory.actions.subList(0, oldHistory.nextActionIndex) + entry,
            nextActionIndex = oldHistory.nextActionIndex + 1
        )
    }
}
