/*
 * Tells whether a request differs from the one last stored in pendingEdit, and stores the new
 * request.
 */
package sticker.editor

import editor.sticker.StickerEditingHistory
import features.stickers.StickersUseCase.StickersRequest

internal class HistoryChangeFilter(
    private val stateHolder: StickerEditorViewModel,
    private val newHistory: StickersRequest
) : (StickerEditingHistory) -> Boolean {
    override fun invoke(editingHistory: StickerEditingHistory): Boolean {
        // If the replaced value equals newHistory, it returns false; so a repeated request yields
        // false.
        return stateHolder.pendingEdit.getAndSet(newHistory) != newHistory
    }
}
