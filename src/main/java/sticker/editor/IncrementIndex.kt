/*
 * Moves the history cursor one step forward and leaves the action list untouched.
 */
package sticker.editor

import editor.sticker.StickerEditingHistory

internal object IncrementIndex : Function1<StickerEditingHistory, StickerEditingHistory> {
    override fun invoke(history: StickerEditingHistory): StickerEditingHistory {
        return history.copy(nextActionIndex = history.nextActionIndex + 1)
    }
}
